/*
 * An animator listener that swaps two text views for a TransitionHost. On start it makes the
 * incoming view visible at alpha 0. On end it records the new index, clears the host's animator,
 * hides the outgoing view, and resets the incoming view's translation and alpha.
 */
package com.valmenex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/** Hides the outgoing text view and reveals the incoming one around an animation. */
public final class FadeSwapListener extends AnimatorListenerAdapter {
    public final TransitionHost host;
    public final int index;
    public final TextView hiddenView;
    public final int mode;
    public final TextView shownView;

    public FadeSwapListener(TransitionHost host, int index, TextView hiddenView, int mode, TextView shownView) {
        this.host = host;
        this.index = index;
        this.hiddenView = hiddenView;
        this.mode = mode;
        this.shownView = shownView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The index is committed only when the animation ends, so displayedIndex keeps the old
        // value while it runs.
        host.displayedIndex = index;
        // Clearing the reference marks the host as having no transition in progress.
        host.animator = null;
        if (hiddenView != null) {
            hiddenView.setVisibility(View.INVISIBLE);
            // In mode 1 the host's message text is cleared too, but only when there is an outgoing
            // view.
            if (mode == 1) {
                TextView t = host.messageView;
                if (t != null) {
                    t.setText(null);
                }
            }
        }
        if (shownView != null) {
            // Resets any offset or fade the animation left behind, so the view rests fully shown
            // in place.
            shownView.setTranslationY(0f);
            shownView.setAlpha(1f);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (shownView != null) {
            shownView.setVisibility(View.VISIBLE);
            // Alpha starts at 0 so the animation can fade the view in from invisible.
            shownView.setAlpha(0f);
        }
    }
}

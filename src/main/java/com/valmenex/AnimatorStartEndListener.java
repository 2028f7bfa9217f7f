/*
 * Animator listener that sets the host target's animating flag: in mode 0 an animation start sets
 * it true, in mode 1 an animation end sets it false.
 */
package com.valmenex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorStartEndListener extends AnimatorListenerAdapter {
    // 0 reacts to the animation start, 1 to the animation end
    public final int mode;

    public final AnimationHost host;

    public AnimatorStartEndListener(AnimationHost host, int mode) {
        this.mode = mode;

        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Every other callback falls through to the adapter's empty default, so each instance
        // reacts to only one event.
        if (this.mode != 1) {
            super.onAnimationEnd(animation);
            return;
        }
        this.host.target.setAnimating(false);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (this.mode != 0) {
            super.onAnimationStart(animation);
            return;
        }
        this.host.target.setAnimating(true);
    }
}

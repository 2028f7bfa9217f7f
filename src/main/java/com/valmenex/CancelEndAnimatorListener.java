package com.valmenex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CancelEndAnimatorListener extends AnimatorListenerAdapter { // Used to end an animator when it is canceled.

    @Override
    public void onAnimationCancel(final Animator animation) {
        // end() jumps to the final values, so a cancelled animator still lands in its end state.
        animation.end();
    }
}

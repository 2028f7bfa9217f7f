package com.valmenex;

import android.animation.ValueAnimator;

import androidx.dynamicanimation.animation.AnimationHandler;

/**
 * Adapts the platform duration-scale listener (API 33) to an AnimationHandler by forwarding each
 * new scale to it.
 */
public final class AnimationDurationListener implements ValueAnimator.DurationScaleChangeListener {

    public final AnimationHandler listener;

    public AnimationDurationListener(final AnimationHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(float scale) {
        listener.mDurationScale = scale;
    }

}

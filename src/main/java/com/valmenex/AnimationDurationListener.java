package com.valmenex;

import android.animation.ValueAnimator;

import androidx.dynamicanimation.animation.AnimationHandler;

/**
 * Adapts the platform duration-scale listener (API 33) to an AnimationHandler by forwarding each
 * new scale to it.
 */
public final class AnimationDurationListener implements ValueAnimator.DurationScaleChangeListener {

    public final AnimationHandler handler;

    public AnimationDurationListener(final AnimationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(float scale) {
        handler.mDurationScale = scale;
    }

}

package com.valmenex;

import android.animation.ValueAnimator;

import androidx.dynamicanimation.animation.AnimationHandler;

/**
 * Adapts the platform duration-scale listener (API 33) to an AnimationHandler listener by
 * forwarding each new scale.
 */
public final class AnimationDurationListener implements ValueAnimator.DurationScaleChangeListener {

    public final AnimationHandler.DurationScaleChangeListener33 listener;

    public AnimationDurationListener(final AnimationHandler.DurationScaleChangeListener33 listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(float scale) {
        AnimationHandler.DurationScaleChangeListener33.a(listener, scale);
    }

}

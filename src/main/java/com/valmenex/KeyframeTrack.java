package com.valmenex;

import com.airbnb.lottie.value.Keyframe;

/**
 * Access to a set of keyframes by animation progress.
 */
public interface KeyframeTrack {

    float getStartProgress();

    float getEndProgress();

    boolean isEmpty();

    Keyframe getCurrentKeyframe();

    boolean isCachedFor(final float progress);

    /**
     * Tells whether a progress value falls within this track.
     */
    boolean containsProgress(final float progress);

}

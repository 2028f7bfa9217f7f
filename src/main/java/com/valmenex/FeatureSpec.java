package com.valmenex;

import com.google.android.gms.common.Feature;

/**
 * Holds a set of {@link Feature}s with a flag and a version number; the flag
 * is only set when features are given.
 */
public abstract class FeatureSpec {
    public final boolean available;
    public final int minVersion;

    public final Feature[] features;

    public FeatureSpec(Feature[] features, boolean available, int minVersion) {
        this.features = features;
        // The flag stays false whenever features is null, even if true was passed in.
        this.available = features != null && available;
        this.minVersion = minVersion;
    }

    /**
     * Builders start with the flag on and version 0.
     */
    public static FeatureSpecBuilder builder() {
        FeatureSpecBuilder builder = new FeatureSpecBuilder();
        builder.available = true;
        builder.minVersion = 0;
        return builder;
    }
}

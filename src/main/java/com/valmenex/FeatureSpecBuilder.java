package com.valmenex;

/** Builder state of a {@link FeatureSpec}: the flag and the minimum version. */
public final class FeatureSpecBuilder {
    public boolean available;
    public int minVersion;
}

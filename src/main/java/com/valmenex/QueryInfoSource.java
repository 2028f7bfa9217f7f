package com.valmenex;

/** Holds the factory that builds the ad requests. */
public final class QueryInfoSource {
    public final Object factory;

    public QueryInfoSource(Object factory) {
        this.factory = factory;
    }
}

package com.valmenex;

import java.util.Map;

/** A base map and the entries laid over it. */
public final class Extras {
    public final Map base;
    public final Map entries;

    public Extras(Map base, Map entries) {
        this.base = base;
        this.entries = entries;
    }
}

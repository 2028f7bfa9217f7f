package com.valmenex;

/** Tells whether a pooled object has gone back to its pool; use after that fails. */
public final class StateChecker {
    private volatile boolean recycled;

    public void check() {
        if (recycled) {
            throw new IllegalStateException("Already released");
        }
    }

    void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}

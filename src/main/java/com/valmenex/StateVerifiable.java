package com.valmenex;

/** A pooled object whose recycled state can be checked. */
public interface StateVerifiable {
    StateChecker getStateVerifier();
}

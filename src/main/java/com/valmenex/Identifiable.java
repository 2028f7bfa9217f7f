package com.valmenex;

/** Something with an id. */
public interface Identifiable {
    String getId();
}

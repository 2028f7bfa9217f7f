package com.valmenex;

/**
 * Declares no members; it serves only as a type tag.
 */
public interface EventMarker {
}

package com.valmenex;

/**
 * Adds no members; it only narrows Marker into a separate type.
 */
public interface MarkerExtension extends Marker {
}

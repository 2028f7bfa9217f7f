package com.valmenex;

/**
 * Adds no members; it only narrows BaseMarker into a separate type.
 */
public interface MarkerExtension extends BaseMarker {
}

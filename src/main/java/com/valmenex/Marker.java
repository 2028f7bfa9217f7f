/*
 * An empty marker interface with no methods.
 */
package com.valmenex;

public interface Marker {
}

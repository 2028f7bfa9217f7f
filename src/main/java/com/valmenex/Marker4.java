package com.valmenex;

/**
 * Marker interface without members.
 */
public abstract interface Marker4 {}

/*
 * Holds one shared IntRangeSpec built from 1, 10 and "values".
 */
package com.valmenex;

public abstract class SpecHolder {
    public static final IntRangeSpec defaultSpec = IntRangeSpec.of(1, 10, "values");
}

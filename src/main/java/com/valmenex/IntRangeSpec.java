/*
 * Labelled int bounds built through of(); nothing is checked, so a min above max is stored as
 * given.
 */
package com.valmenex;

/** An inclusive int range with a label. */
public final class IntRangeSpec {
    public final int min;
    public final int max;
    public final String label;

    private IntRangeSpec(int min, int max, String label) {
        this.min = min;
        this.max = max;
        this.label = label;
    }

    public static IntRangeSpec of(int min, int max, String label) {
        return new IntRangeSpec(min, max, label);
    }
}

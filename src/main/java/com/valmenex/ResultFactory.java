/*
 * Static factory that wraps ResultOptions in a ResultImpl.
 */
package com.valmenex;

/** Builds results. */
public final class ResultFactory {
    private ResultFactory() {
    }

    public static ResultImpl create(ResultOptions options) {
        return new ResultImpl(options);
    }
}

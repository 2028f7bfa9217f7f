package com.valmenex;

/** A result built from its options. */
public final class ResultImpl implements RequestResult, BuildResult {
    public final ResultOptions options;

    public ResultImpl(ResultOptions options) {
        this.options = options;
    }
}

package com.valmenex;

/** The options a result is built with: its size. */
public final class ResultOptions {
    public final int size;

    public ResultOptions(int size) {
        this.size = size;
    }
}

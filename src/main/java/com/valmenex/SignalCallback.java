package com.valmenex;

/** Hears of errors while an ad is loaded. */
public interface SignalCallback {
}

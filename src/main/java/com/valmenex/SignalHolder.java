package com.valmenex;

/** Holds the load listener of an ad. */
public final class SignalHolder {
    public SignalInfo signalInfo;
}

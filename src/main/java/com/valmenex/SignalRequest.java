package com.valmenex;

/** The ad to load: its ad string, which may be empty. */
public final class SignalRequest {
    public final String adString;

    public SignalRequest(String adString) {
        this.adString = adString;
    }
}

package com.valmenex;

/** An interstitial ad of the adapter: the loaded ad, once there is one. */
public final class AdConfig {
    public Object ad;
}

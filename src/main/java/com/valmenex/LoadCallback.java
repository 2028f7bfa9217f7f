package com.valmenex;

/** Tells the adapter's handler of an interstitial load. */
public final class LoadCallback {
    public final ScarInterstitialAdapter owner;
    public final int kind;

    public LoadCallback(ScarInterstitialAdapter owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onAdLoaded(Object ad) {
        owner.config.ad = ad;
        owner.handler.onAdLoaded();
    }
}

/*
 * An ad adapter holding a SCAR interstitial handler and an ad config, with load and show callbacks
 * bound to itself.
 */
package com.valmenex;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public final class ScarInterstitialAdapter extends AdBaseAdapter {
    public final ScarInterstitialAdHandler handler;
    /**
     * Field initializers run before the constructor body, so this callback receives the adapter
     * while handler and config are still null.
     */
    public final LoadCallback loadCallback = new LoadCallback(this, 0);
    public final AdConfig config;
    public final ShowCallback showCallback = new ShowCallback(this, 0);

    public ScarInterstitialAdapter(ScarInterstitialAdHandler handler, AdConfig config) {
        this.handler = handler;
        this.config = config;
    }
}

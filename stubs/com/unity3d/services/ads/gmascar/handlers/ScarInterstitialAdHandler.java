// A plain stand-in for the Unity Ads SDK's interstitial ad handler (not the real SDK): only the called members, which do nothing.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarInterstitialAdHandler {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}

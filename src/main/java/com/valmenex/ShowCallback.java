package com.valmenex;

/** Tells the adapter's handler of the full-screen ad being shown, clicked and closed. */
public final class ShowCallback {
    public final ScarInterstitialAdapter owner;
    public final int kind;

    public ShowCallback(ScarInterstitialAdapter owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onAdShowedFullScreenContent() {
        owner.handler.onAdOpened();
    }

    public void onAdClicked() {
        owner.handler.onAdClicked();
    }

    public void onAdDismissedFullScreenContent() {
        owner.handler.onAdClosed();
    }
}

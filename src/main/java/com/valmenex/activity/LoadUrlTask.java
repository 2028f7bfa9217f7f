/*
 * Loads a URL into the offer-wall web view when a network is available, and otherwise shows a
 * no-internet message. Web view calls must run on the UI thread.
 */
package com.valmenex.activity;

import com.valmenex.AlarmScheduler;

public final class LoadUrlTask implements Runnable {

    public final OfferWallBridge owner;
    public final String url;

    public LoadUrlTask(OfferWallBridge owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {

        if (AlarmScheduler.isNetworkAvailable(owner.activity)) {

            owner.activity.webView.loadUrl(url);

        } else {

            AlarmScheduler.showMessage(owner.activity, "No internet connection");
        }
    }
}

/*
 * Reloads the offer page; the web view client posts it 300 ms after a page finishes when a reload
 * was deferred.
 */
package com.valmenex.activity;

public final class OfferWallRetryTask implements Runnable {

    public final OfferWallWebViewClient client;

    public OfferWallRetryTask(OfferWallWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {

        client.activity.reloadOfferPage();
    }
}

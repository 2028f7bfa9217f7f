/*
 * Loads a URL into AlarmScheduler's loader through loadUrlInLoader when a network is available,
 * and otherwise shows a no-internet message.
 */
package com.valmenex.activity;

import com.valmenex.AlarmScheduler;

public final class UrlLoadTask implements Runnable {

    public final OfferWallBridge owner;
    public final String url;

    public UrlLoadTask(OfferWallBridge owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {

        if (AlarmScheduler.isNetworkAvailable(owner.activity)) {

            AlarmScheduler.loadUrlInLoader(owner.activity, url);

        } else {

            AlarmScheduler.showMessage(owner.activity, "No internet connection");
        }
    }
}

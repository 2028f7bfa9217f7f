/*
 * Reveals the web view and stops and hides the shimmer. The web view client posts it after each
 * page finishes, undoing the shimmer shown by OfferInstalledCheckTask.
 */
package com.valmenex.activity;

import android.view.View;

public final class ShimmerHideTask implements Runnable {

    public final OfferWallWebViewClient client;

    public ShimmerHideTask(OfferWallWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {

        client.activity.webView.setVisibility(View.VISIBLE);
        client.activity.shimmerLayout.hideShimmer();
        client.activity.shimmerLayout.setVisibility(View.GONE);
    }
}

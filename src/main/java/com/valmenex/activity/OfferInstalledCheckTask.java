/*
 * Tells the offer page whether an app is installed by loading a check URL that carries the answer.
 * Any loader is dismissed first. With a network, a pending check is flagged on the activity,
 * is_offer_installed=1 or 0 is appended to the base URL, and the result loads in the web view.
 * Without a network only a message shows.
 */
package com.valmenex.activity;

import android.content.pm.PackageManager;
import android.view.View;

import com.valmenex.AlarmScheduler;

public final class OfferInstalledCheckTask implements Runnable {

    public final OfferWallBridge owner;
    public final String baseUrl;
    public final String packageName;

    public OfferInstalledCheckTask(OfferWallBridge owner, String baseUrl, String packageName) {
        this.owner = owner;
        this.baseUrl = baseUrl;
        this.packageName = packageName;
    }

    @Override
    public void run() {

        AlarmScheduler.dismissLoader();

        if (AlarmScheduler.isNetworkAvailable(owner.activity)) {

            // For a screen opened on a specific offer, the web view hides behind the shimmer until
            // a page finishes, when ShimmerHideTask shows it again.
            if (owner.activity.getIntent().hasExtra("offerId")) {

                owner.activity.shimmerLayout.setVisibility(View.VISIBLE);
                owner.activity.shimmerLayout.startShimmer();
                owner.activity.webView.setVisibility(View.INVISIBLE);
            }

            owner.activity.offerInstallCheckPending = true;

            // baseUrl must already hold a query string, since the parameter is joined with '&'; a
            // base ending in "?x=1" becomes "?x=1&is_offer_installed=1".
            String checkUrl = baseUrl + "&is_offer_installed=";

            PackageManager pm = owner.activity.getPackageManager();
            boolean installed;

            try {

                // getPackageInfo succeeds only for a package that is installed and visible to this
                // app; NameNotFoundException yields 0.
                pm.getPackageInfo(packageName,
                        PackageManager.GET_META_DATA);
                installed = true;

            } catch (PackageManager.NameNotFoundException e) {

                installed = false;
            }

            checkUrl += installed ? 1 : 0;

            owner.activity.webView.loadUrl(checkUrl);

        } else {

            AlarmScheduler.showMessage(owner.activity,
                    "No internet connection");
        }
    }
}

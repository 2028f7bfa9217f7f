/*
 * Opens a URL in a Custom Tab over the offer-wall activity when a network is available, and
 * otherwise shows "No internet connection".
 */
package com.valmenex.activity;

import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.valmenex.AlarmScheduler;

public final class CustomTabLaunchTask implements Runnable {

    public final OfferWallBridge owner;
    public final String url;

    public CustomTabLaunchTask(OfferWallBridge owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {

        try {

            if (AlarmScheduler.isNetworkAvailable(owner.activity)) {

                Uri uri = Uri.parse(url);

                // The builder keeps its defaults; no toolbar colour or other option is set.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(owner.activity, uri);

            } else {

                AlarmScheduler.showMessage(owner.activity, "No internet connection");
            }

        } catch (Exception e) {

            // Parse or launch failures, such as no app to handle the tab, are only logged, with no
            // message to the user.
            e.printStackTrace();
        }
    }
}

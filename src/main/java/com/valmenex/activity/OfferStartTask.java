/*
 * Starts an offer. With a network and no countdown on the activity, it opens the offer URL in a
 * Custom Tab and then starts the timer through OfferTimerStarter. A non-null countdownTimer marks
 * an offer as running, so a second start is refused with a message. Any exception shows "Cannot
 * Open Offer".
 */
package com.valmenex.activity;

import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.valmenex.AlarmScheduler;

public final class OfferStartTask implements Runnable {

    public final OfferWallBridge owner;
    public final String url;
    public final String offerId;
    public final int minutes;

    public OfferStartTask(OfferWallBridge owner, String url, String offerId, int minutes) {
        this.owner = owner;
        this.url = url;
        this.offerId = offerId;
        this.minutes = minutes;
    }

    @Override
    public void run() {

        try {

            if (AlarmScheduler.isNetworkAvailable(owner.activity)) {

                // countdownTimer doubles as the running flag; code that ends an offer has to set
                // it back to null, or later offers are refused.
                if (owner.activity.countdownTimer == null) {

                    Uri uri = Uri.parse(url);

                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    customTabsIntent.launchUrl(owner.activity, uri);

                    // The timer starts at once, after the tab launch, so a task that runs next sees
                    // the offer running. conversionId is captured here.
                    new OfferTimerStarter(owner.activity, minutes, offerId, owner.activity.conversionId).run();

                } else {

                    AlarmScheduler.showMessage(owner.activity, "Offer is already running");
                }

            } else {

                AlarmScheduler.showMessage(owner.activity, "No internet connection");
            }

        } catch (Exception e) {

            e.printStackTrace();
            // If launchUrl throws, the timer is never started, so the same offer can be tried
            // again.
            AlarmScheduler.showMessage(owner.activity, "Cannot Open Offer");
        }
    }
}

/*
 * Opens PlaytimeUrlTrackingWebviewActivity for a URL through the activity's result launcher,
 * passing the conversion id and the destination URL and its match type. Without a network it shows
 * a message instead.
 */
package com.valmenex.activity;

import android.content.Intent;

import com.valmenex.AlarmScheduler;

public final class TrackingLaunchTask implements Runnable {

    public final OfferWallBridge owner;
    public final String url;

    public TrackingLaunchTask(OfferWallBridge owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {

        if (AlarmScheduler.isNetworkAvailable(owner.activity)) {

            Intent launchIntent = new Intent(owner.activity,
                    PlaytimeUrlTrackingWebviewActivity.class);
            launchIntent.putExtra("urlPage", url);
            launchIntent.putExtra("conversionId", owner.activity.conversionId);
            // The match type and destination travel together, and both are read from the activity
            // at run time.
            launchIntent.putExtra("destination_url_match_type",
                    owner.activity.destinationUrlMatchType);
            launchIntent.putExtra("destination_url",
                    owner.activity.destinationUrl);
            // Launched for a result rather than started plainly, so the offer wall hears when the
            // tracking screen closes.
            owner.activity.resultLauncher.launch(launchIntent);

        } else {

            AlarmScheduler.showMessage(owner.activity,
                    "No internet connection");
        }
    }
}

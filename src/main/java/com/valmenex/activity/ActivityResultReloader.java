/*
 * Handles the result of a launched screen: the destination URL and match type stored on the
 * offer-wall activity are cleared, and the web view is reloaded only on RESULT_OK.
 */
package com.valmenex.activity;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultReloader implements ActivityResultCallback<ActivityResult> {

    public final PlaytimeOfferWallActivity activity;

    public ActivityResultReloader(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {

        try {

            // Cleared on every result, cancel included, so the next tracking launch starts without
            // a stale destination.
            activity.destinationUrl = "";
            activity.destinationUrlMatchType = 0;

            if (result.getResultCode() == Activity.RESULT_OK) {

                activity.webView.reload();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}

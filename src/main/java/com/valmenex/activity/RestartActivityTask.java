/*
 * Restarts the offer wall by finishing this activity and starting a fresh
 * PlaytimeOfferWallActivity, which gets none of the old intent's extras.
 */
package com.valmenex.activity;

import android.content.Intent;

public final class RestartActivityTask implements Runnable {

    public final OfferWallBridge owner;

    public RestartActivityTask(OfferWallBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.activity.finish();
        owner.activity.startActivity(new Intent(owner.activity,
                PlaytimeOfferWallActivity.class));
    }
}

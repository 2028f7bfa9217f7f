/*
 * Refreshes the offer wall and reposts itself on the activity's handler, so once started it keeps
 * repeating every 15 seconds.
 */
package com.valmenex.activity;

import com.valmenex.AlarmScheduler;

public final class OfferWallRefreshTask implements Runnable {

    public final PlaytimeOfferWallActivity activity;

    public OfferWallRefreshTask(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    private static final int REFRESH_INTERVAL_MS = 15000;

    @Override
    public void run() {
        AlarmScheduler.refreshOfferWall(this.activity);
        this.activity.handler.postDelayed(this, REFRESH_INTERVAL_MS);
    }
}

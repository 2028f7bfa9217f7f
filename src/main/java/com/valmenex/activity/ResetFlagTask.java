/*
 * Clears the activity's clickDebounced flag so the click it guards is accepted again.
 */
package com.valmenex.activity;

public final class ResetFlagTask implements Runnable {

    public final PlaytimeOfferWallActivity activity;

    public ResetFlagTask(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.clickDebounced = false;
    }
}

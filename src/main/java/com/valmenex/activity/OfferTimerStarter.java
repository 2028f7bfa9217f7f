/*
 * Creates and starts the offer countdown and stores it on the activity, where its non-null value
 * marks an offer as running.
 */
package com.valmenex.activity;

public final class OfferTimerStarter implements Runnable {

    public final PlaytimeOfferWallActivity activity;
    public final int minutes;
    public final String offerId;
    public final int conversionId;

    public OfferTimerStarter(PlaytimeOfferWallActivity activity, int minutes,
                      String offerId, int conversionId) {
        this.activity = activity;
        this.minutes = minutes;
        this.offerId = offerId;
        this.conversionId = conversionId;
    }

    @Override
    public void run() {

        // Minutes become milliseconds as a long: 5 minutes gives 5 * 60 * 1000 = 300000 ms.
        activity.countdownTimer = new OfferWallCountdownTimer(
                this, minutes * 60 * 1000L).start();
    }
}

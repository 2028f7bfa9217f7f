/*
 * Waits the given time, then either creates a ConversionTracker from the starter's conversion and
 * offer ids when the network is up or shows a no-connection message; the per-minute ticks do
 * nothing.
 */
package com.valmenex.activity;

import android.os.CountDownTimer;

import com.valmenex.AlarmScheduler;
import com.valmenex.ConversionTracker;

public final class OfferWallCountdownTimer extends CountDownTimer {

    public final OfferTimerStarter starter;

    public OfferWallCountdownTimer(OfferTimerStarter starter, long millisInFuture) {
        super(millisInFuture, 60000);
        this.starter = starter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        try {
            // Clears the activity's timer reference first, so it no longer points at this finished
            // timer.
            this.starter.activity.countdownTimer = null;
            if(AlarmScheduler.isNetworkAvailable(this.starter.activity)) {
                new ConversionTracker(this.starter.conversionId,
                        this.starter.activity, this.starter.offerId);
            } else {
                AlarmScheduler.showMessage(this.starter.activity,
                        "No internet connection");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

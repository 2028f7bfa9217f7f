package com.valmenex.activity;

import android.os.CountDownTimer;

import com.valmenex.AlarmScheduler;
import com.valmenex.ConversionTracker;

public final class OfferWallCountdownTimer extends CountDownTimer {

    public final OfferTimerStarter session;

    public OfferWallCountdownTimer(OfferTimerStarter starter, long l) {
        super(l, 60000);
        this.session = starter;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        try {
            PlaytimeOfferWallActivity activity = this.session.activity;
            activity.countdownTimer = null;
            if(AlarmScheduler.isNetworkAvailable(this.session.activity)) {
                new ConversionTracker(this.session.conversionId,
                        this.session.activity, this.session.offerId);
            } else {
                AlarmScheduler.showMessage(this.session.activity,
                        "No internet connection");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

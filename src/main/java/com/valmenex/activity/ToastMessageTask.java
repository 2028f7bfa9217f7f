/*
 * Shows one message through AlarmScheduler.showMessage on the offer-wall activity, wrapped as a
 * Runnable so it can be posted.
 */
package com.valmenex.activity;

import com.valmenex.AlarmScheduler;

public final class ToastMessageTask implements Runnable {

    public final OfferWallBridge owner;
    public final String message;

    public ToastMessageTask(OfferWallBridge owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {

        AlarmScheduler.showMessage(owner.activity, message);
    }
}

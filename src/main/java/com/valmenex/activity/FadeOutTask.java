/*
 * Fades the activity's loading view from opaque to transparent over 300 ms; FadeOutListener then
 * hides it.
 */
package com.valmenex.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class FadeOutTask implements Runnable {

    public final OfferWallWebViewClient client;

    public FadeOutTask(OfferWallWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {

        Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(300L);
        // Holds the view at alpha 0 until the listener hides it, avoiding a flash back to full
        // opacity.
        fadeOut.setFillAfter(true);

        fadeOut.setAnimationListener(new FadeOutListener(this));
        client.activity.loadingView.startAnimation(fadeOut);
    }
}

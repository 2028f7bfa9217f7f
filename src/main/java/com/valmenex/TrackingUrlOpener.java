package com.valmenex;

/**
 * Requests an offer's click-tracking URL in the background; the answer is not read.
 */
public final class TrackingUrlOpener {
    public TrackingUrlOpener(String url) {
        new Thread(() -> {
            try {
                ValmeNex.get(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}

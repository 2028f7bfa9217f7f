/*
 * Checks one URL against the activity's blocked-URL list and, on a match, replaces the web view's
 * page with the no-internet page.
 */
package com.valmenex.activity;

import com.valmenex.AlarmScheduler;

public final class BlockedUrlCheckTask implements Runnable {

    public final OfferWallBridge owner;
    public final String url;

    public BlockedUrlCheckTask(OfferWallBridge owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {

        try {

            boolean blocked = false;

            // A whitelisted URL skips the check entirely.
            if (!AlarmScheduler.isWhitelistedUrl(url)) {

                // No check runs while no page is loaded or while the no-internet page already
                // shows, so that page is never loaded over itself.
                if (owner.activity.webView.getUrl() != null
                        && !owner.activity.webView.getUrl().equals(AlarmScheduler.NO_INTERNET_PAGE)) {

                    for (int i = 0; i < owner.activity.blockedUrls.size(); i++) {

                        // The substring match ignores case, so an entry "Track" blocks any URL
                        // containing "track" or "TRACK". The first match ends the loop.
                        if (url.toLowerCase().contains(owner.activity.blockedUrls.get(i).toLowerCase())) {

                            blocked = true;
                            break;
                        }
                    }
                }
            }

            if (blocked) {

                owner.activity.webView.loadUrl(AlarmScheduler.NO_INTERNET_PAGE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}

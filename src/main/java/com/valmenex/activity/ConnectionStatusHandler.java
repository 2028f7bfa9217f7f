/*
 * Receives network and VPN state changes and moves them onto the UI thread, where the activity's
 * views switch between the web page and a no-internet panel. Each callback wraps its flag in a
 * ConnectionResultRunnable tagged 0 for network and 1 for VPN. showConnectionState and
 * handleVpnRestriction hold the view changes for each case. Both read and change views and fields
 * owned by PlaytimeUrlTrackingWebviewActivity, so they must run on that activity's UI thread.
 */
package com.valmenex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.valmenex.AlarmScheduler;
import com.valmenex.ConnectionListener;
import com.valmenex.ConnectionResultRunnable;
import com.valmenex.ValmeNex;
import com.valmenex.R;

public final class ConnectionStatusHandler implements ConnectionListener {

    public final PlaytimeUrlTrackingWebviewActivity activity;

    public ConnectionStatusHandler(PlaytimeUrlTrackingWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        // Views may only be changed on the UI thread, so the change is posted there rather than
        // applied inside the callback.
        activity.runOnUiThread(new ConnectionResultRunnable(this, isConnected, 0));
    }

    @Override
    public void onVpnStateChanged(boolean isVpnEnabled) {
        activity.runOnUiThread(new ConnectionResultRunnable(this, isVpnEnabled, 1));  // execute on UI thread
    }

    // Handle the connection and display messages
    public void showConnectionState(boolean isConnected) {
        try {
            if (isConnected) {
                // Connected: show the WebView and reload the page
                activity.noInternetLayout.setVisibility(View.GONE);
                activity.webView.setVisibility(View.VISIBLE);

                // History and cache are cleared before reloading, so the page is not served from
                // cache and Back cannot return to pages seen before the drop.
                activity.webView.clearHistory();
                activity.webView.clearCache(true);

                activity.webView.loadUrl(activity.pageUrl);
            } else {
                activity.lottieView.setAnimation(R.raw.no_internet);
                activity.messageView.setText("No internet connection.\nPlease connect to internet and try again.");
                activity.noInternetLayout.setVisibility(View.VISIBLE);
                // onPageFinished normally dismisses the loader, but with the web view hidden and
                // nothing loading, it is dismissed here instead.
                AlarmScheduler.dismissLoader();
                activity.webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failure leaves the views in whatever state they
            // had reached.
            e.printStackTrace();
        }
    }

    // Handle VPN status and display messages
    public void handleVpnRestriction(boolean isVpnEnabled) {
        try {
            if (isVpnEnabled) {
                // With a VPN on, the activity's own check decides what the screen shows.
                activity.checkVpnRestriction();
            } else {
                if (AlarmScheduler.isNetworkAvailable(activity)) {
                    SharedPreferences pref = activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE);
                    // The flag defaults to 0 when unset; in that case, turning the VPN off while
                    // online changes nothing on screen.
                    int isRestrictVPN = pref.getInt("IS_RESTRICT_VPN", 0);
                    if (isRestrictVPN == 1) {
                        activity.noInternetLayout.setVisibility(View.GONE);
                        activity.webView.setVisibility(View.VISIBLE);

                        activity.webView.clearHistory();
                        activity.webView.clearCache(true);

                        activity.webView.loadUrl(activity.pageUrl);
                    }
                } else {
                    // The offline branch repeats the no-internet display from showConnectionState,
                    // because neither the VPN nor the network is usable.
                    activity.lottieView.setAnimation(R.raw.no_internet);
                    activity.messageView.setText("No internet connection.\nPlease connect to internet and try again.");
                    activity.noInternetLayout.setVisibility(View.VISIBLE);
                    AlarmScheduler.dismissLoader();
                    activity.webView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

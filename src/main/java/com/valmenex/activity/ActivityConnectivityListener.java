/*
 * Turns network and VPN callbacks into changes on the offer-wall screen. Each callback posts a
 * ConnectivityStateRunnable to the UI thread, tagged with a code, and the two apply methods act on
 * the activity's views and flags. Online network leads to a VPN check. A VPN-free state reloads
 * the page, or defers the reload until the page is ready. Losing the network in either path shows
 * the same no-internet panel and hides the shimmer, the loading view, the loader and the web view.
 */
package com.valmenex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.valmenex.AlarmScheduler;
import com.valmenex.ConnectionListener;
import com.valmenex.ConnectivityStateRunnable;
import com.valmenex.ValmeNex;
import com.valmenex.R;

public final class ActivityConnectivityListener implements ConnectionListener {

    public final PlaytimeOfferWallActivity activity;

    public ActivityConnectivityListener(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {

        // The view work is posted with runOnUiThread; the last argument 0 tags this as a network
        // change, as 1 tags a VPN change below.
        activity.runOnUiThread(new ConnectivityStateRunnable(
                this, connected, 0));
    }

    @Override
    public void onVpnStateChanged(boolean vpnActive) {
        // The VPN-aware handler takes true for "no VPN".
        activity.runOnUiThread(new ConnectivityStateRunnable(
                this, !vpnActive, 1));
    }

    public void applyNetworkState(boolean connected) {

        try {

            if (connected) {

                // Coming online does not reload here; the VPN restriction decides what happens
                // next.
                activity.checkVpnRestriction();

            } else {

                // Offline: the loading flag is reset, then the page is swapped for the no-internet
                // panel.
                activity.isLoading = false;
                activity.lottieView.setAnimation(R.raw.no_internet);
                activity.messageView.setText(
                        "No internet connection.\nPlease connect to internet and try again.");

                activity.noInternetLayout.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);

                // Same shimmer shutdown as ShimmerHideTask: stopped, then hidden.
                activity.shimmerLayout.hideShimmer();
                activity.shimmerLayout.setVisibility(View.GONE);

                // The loader dialog held by AlarmScheduler is dismissed as well, so no spinner
                // stays over the panel.
                AlarmScheduler.dismissLoader();
                activity.webView.setVisibility(View.GONE);
            }

        } catch (Exception e) {

            // Any exception while touching views is only logged, and the screen stays as far as it
            // got.
            e.printStackTrace();
        }
    }

    /**
     * The flag here is true when no VPN is present. A page that has not finished loading cannot be
     * reloaded yet, so the reload is only flagged.
     */
    public void applyVpnAwareNetworkState(boolean connected) {

        try {

            if (connected) {

                if (activity.pageReady) {

                    activity.reloadOfferPage();

                } else {

                    activity.pendingReload = true;
                }

            } else {

                // A VPN is present here, so the real network state decides between applying the
                // VPN rule and showing the offline panel.
                boolean networkUp = AlarmScheduler.isNetworkAvailable(activity);

                if (networkUp) {

                    // The preferences file is named by ValmeNex.getInstance().getPName().
                    SharedPreferences prefs = activity.getSharedPreferences(
                            ValmeNex.getInstance().getPName(),
                            Context.MODE_PRIVATE);

                    // A missing key reads as 0, so only a stored 1 triggers the restriction check;
                    // any other value leaves the page as it is.
                    if (prefs.getInt("IS_RESTRICT_VPN", 0) == 1) {

                        activity.checkVpnRestriction();
                    }

                } else {

                    // No network at all: the same offline panel as in applyNetworkState.
                    activity.isLoading = false;
                    activity.lottieView.setAnimation(R.raw.no_internet);
                    activity.messageView.setText(
                            "No internet connection.\nPlease connect to internet and try again.");

                    activity.noInternetLayout.setVisibility(View.VISIBLE);
                    activity.loadingView.setVisibility(View.GONE);

                    activity.shimmerLayout.hideShimmer();
                    activity.shimmerLayout.setVisibility(View.GONE);

                    AlarmScheduler.dismissLoader();
                    activity.webView.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}

package com.valmenex;

import com.valmenex.activity.ActivityConnectivityListener;

/**
 * Applies a network (kind 0) or VPN (kind 1) change to the offer wall on the main thread.
 */
public final class ConnectivityStateRunnable implements Runnable {
    public final ActivityConnectivityListener listener;
    public final boolean state;
    public final int kind;

    public ConnectivityStateRunnable(ActivityConnectivityListener listener, boolean state, int kind) {
        this.listener = listener;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            listener.applyNetworkState(state);
        } else {
            listener.applyVpnAwareNetworkState(state);
        }
    }
}

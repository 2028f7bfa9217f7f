package com.valmenex;

import com.valmenex.activity.ConnectionStatusHandler;

/**
 * Applies a network (kind 0) or VPN (kind 1) change to the tracking screen on the main thread.
 */
public final class ConnectionResultRunnable implements Runnable {
    public final ConnectionStatusHandler handler;
    public final boolean state;
    public final int kind;

    public ConnectionResultRunnable(ConnectionStatusHandler handler, boolean state, int kind) {
        this.handler = handler;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            handler.showConnectionState(state);
        } else {
            handler.handleVpnRestriction(state);
        }
    }
}

/*
 * Forwards ConnectivityManager callbacks to the VpnDetector it wraps. Availability and loss reach
 * the detector's detection listener every time. Capability changes are re-checked with
 * detectVpnOrProxy and passed on only when the VPN state flips.
 */
package com.valmenex;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Passes default-network changes of a VpnDetector to its listeners.
 */
public final class VpnNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final VpnDetector detector;

    public VpnNetworkCallback(VpnDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onAvailable(Network network) {
        detector.detectionListener.onNetworkStateChanged(true);
    }

    @Override
    public void onLost(Network network) {
        detector.detectionListener.onNetworkStateChanged(false);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        boolean vpn = detector.detectVpnOrProxy(capabilities);
        // Equal results are dropped, so repeated capability updates while a VPN stays up are
        // reported once; isVpnActive holds the last state reported.
        if (vpn != detector.isVpnActive) {
            detector.isVpnActive = vpn;
            detector.detectionListener.onVpnStateChanged(vpn);
            if (detector.listener != null) {
                detector.listener.onVpnStatusChanged(vpn);
            }
        }
    }
}

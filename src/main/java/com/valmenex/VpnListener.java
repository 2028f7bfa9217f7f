package com.valmenex;

/**
 * Optional listener of VpnDetector's VPN state.
 */
public interface VpnListener {
    void onVpnStatusChanged(boolean vpnActive);
}

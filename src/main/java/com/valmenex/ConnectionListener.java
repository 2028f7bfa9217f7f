package com.valmenex;

/**
 * Told when the default network comes or goes and when a VPN or proxy appears or goes.
 */
public interface ConnectionListener {
    void onNetworkStateChanged(boolean connected);

    void onVpnStateChanged(boolean vpnActive);
}

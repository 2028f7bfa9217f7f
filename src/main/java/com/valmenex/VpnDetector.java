/*
 * Detects whether a VPN or proxy is in use and records the findings. The constructor takes an
 * initial VPN state and the connectivity service, and the network callback built with this
 * detector is registered and unregistered through the manager. detectVpnOrProxy combines three
 * independent checks (transport capabilities, interface names and JVM proxy properties), each of
 * which treats an exception as a negative result. It then stores every flag and their combination
 * in the SDK's preferences. getNetworkCapabilitiesOf supplies capabilities for a given network or
 * for the active one.
 */
package com.valmenex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.appcompat.app.AppCompatActivity;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public final class VpnDetector {

    public final AppCompatActivity activity;
    public final ConnectionListener detectionListener;

    /**
     * This field is public and not final; none of the code here assigns it.
     */
    public VpnListener listener;

    public boolean isVpnActive = false;

    public final ConnectivityManager connectivityManager;
    public boolean registered = false;

    /**
     * Both register and unregister pass this one instance, and ConnectivityManager throws if the
     * same callback is registered twice without being unregistered.
     */
    public final VpnNetworkCallback networkCallback = new VpnNetworkCallback(this);

    public VpnDetector(AppCompatActivity activity, ConnectionListener detectionListener) {
        this.activity = activity;
        this.detectionListener = detectionListener;
        isVpnActive = AlarmScheduler.isVpnActive(activity);
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void registerNetworkCallback() {
           connectivityManager.registerDefaultNetworkCallback(networkCallback);

    }

    public void unregisterNetworkCallback() {
           connectivityManager.unregisterNetworkCallback(networkCallback);

    }

    /**
     * Returns true if a VPN or proxy is in use at this moment; each check's result is also stored in the SDK preferences.
     **/
    public boolean detectVpnOrProxy(NetworkCapabilities active) {
        // A null argument or a thrown exception leaves this false.
        boolean vpnByCaps = false;
        try {
            if (active != null) {
                vpnByCaps = active.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        } catch (Exception ignored) {
        }

        boolean vpnByInterface = false;
        try {
            // Down and loopback interfaces are skipped, and names are lowercased with Locale.ROOT
            // so the device locale cannot change the match; for example, "tun0" matches, "wlan0"
            // does not, and the loop stops at the first match.
            Enumeration<NetworkInterface> netIfs = java.net.NetworkInterface.getNetworkInterfaces();
            if (netIfs != null) {
                while (netIfs.hasMoreElements()) {
                    NetworkInterface nif = netIfs.nextElement();
                    if (!nif.isUp() || nif.isLoopback()) continue;
                    String name = nif.getName();
                    if (name == null) continue;
                    String n = name.toLowerCase(Locale.ROOT);
                    if (n.startsWith("tun") || n.startsWith("ppp") || n.startsWith("tap")
                            || n.startsWith("wg") || n.contains("ipsec") || n.contains("vpn")) {
                        vpnByInterface = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        boolean proxyEnabled = false;
        try {
            // Only the http.proxyHost and http.proxyPort properties are read; an unparsable port
            // stays -1, so a proxy counts only when the host is non-blank and the port is
            // positive, and a port of "0" counts as no proxy.
            String host = System.getProperty("http.proxyHost");
            String portS = System.getProperty("http.proxyPort");
            int port = -1;
            if (portS != null) {
                try {
                    port = Integer.parseInt(portS);
                } catch (Exception ignored) {
                }
            }
            if (host != null && !host.trim().isEmpty() && port > 0) proxyEnabled = true;
        } catch (Exception ignored) {
        }

        // Each flag is stored as 1 or 0 in preferences named by getPName; apply writes in the
        // background, and the fourth key holds the OR of all three.
        activity.getSharedPreferences(ValmeNex.getInstance().getPName(),Context.MODE_PRIVATE).edit().putInt("IS_VPN_BY_CAPABILITIES",vpnByCaps ? 1:0).apply();
        activity.getSharedPreferences(ValmeNex.getInstance().getPName(),Context.MODE_PRIVATE).edit().putInt("IS_VPN_BY_INTERFACE",vpnByInterface ? 1:0).apply();
        activity.getSharedPreferences(ValmeNex.getInstance().getPName(),Context.MODE_PRIVATE).edit().putInt("IS_PROXY_ENABLED",proxyEnabled ? 1:0).apply();
        activity.getSharedPreferences(ValmeNex.getInstance().getPName(),Context.MODE_PRIVATE).edit().putInt("IS_VPN_PROXY_DETECTED",(vpnByCaps || vpnByInterface || proxyEnabled) ? 1:0).apply();


        return vpnByCaps || vpnByInterface || proxyEnabled;
    }

    public NetworkCapabilities getNetworkCapabilitiesOf(Network network) {
        try {
            if (connectivityManager == null) return null;
            // A null network means the active network is used instead; the method returns null
            // when there is no manager, no active network, or an exception occurs.
            if (network != null) return connectivityManager.getNetworkCapabilities(network);
            Network active = connectivityManager.getActiveNetwork();
            return active != null ? connectivityManager.getNetworkCapabilities(active) : null;
        } catch (Exception ignored) {
            return null;
        }
    }
}

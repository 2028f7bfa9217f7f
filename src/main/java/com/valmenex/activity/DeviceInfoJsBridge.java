/*
 * Exposes device details and stored detection flags to JavaScript in the activity's web view, and
 * lets the page report offer clicks, close the screen or raise a VPN or proxy popup. The Build and
 * TimeZone getters return null if reading fails, the DeviceIntegrity checks return "0" on an
 * exception, and the int flags come from the SharedPreferences file named by ValmeNex.getPName(),
 * with 0 when a key is unset. Methods annotated @JavascriptInterface run on a WebView background
 * thread, so closing the screen is posted with runOnUiThread.
 */
package com.valmenex.activity;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.valmenex.AlarmScheduler;
import com.valmenex.DeviceIntegrity;
import com.valmenex.ValmeNex;

import java.util.TimeZone;

public final class DeviceInfoJsBridge {

    public final PlaytimeUrlTrackingWebviewActivity activity;

    public DeviceInfoJsBridge(PlaytimeUrlTrackingWebviewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getDevice() {
        try {
            return Build.DEVICE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String getDeviceBrand() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String getFingerprint() {
        try {
            return Build.FINGERPRINT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String getManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String getProduct() {
        try {
            return Build.PRODUCT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public int getNetworkType() {
        // The activity is not added to the page itself, so the page reaches its getter through here.
        return activity.getNetworkType();
    }

    @JavascriptInterface
    public String getSupportedAbis() {
        try {
            // Build.SUPPORTED_ABIS is in preference order, so the page gets a string such as
            // "arm64-v8a,armeabi-v7a" with the preferred ABI first.
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String getTimeZone() {
        try {
            // Returns the zone ID, such as "Europe/Berlin", rather than an offset, so the page can
            // resolve daylight saving itself.
            return TimeZone.getDefault().getID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String isEmulator() {
        try {
            // On an exception the page gets "0", the same fallback as the root and hook checks.
            return DeviceIntegrity.isEmulator(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @JavascriptInterface
    public String isHookedDevice() {
        try {
            return DeviceIntegrity.isHooked(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @JavascriptInterface
    public int isProxyDetected() {
        // Returns the stored value as is; a key that was never written reads as 0.
        return activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_PROXY_ENABLED", 0);
    }

    @JavascriptInterface
    public String isRootedDevice() {
        try {
            return DeviceIntegrity.isRooted(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @JavascriptInterface
    public int isVPNDetected() {
        // Gives 1 when either stored VPN flag is exactly 1, e.g. capabilities 0 and interface 1
        // gives 1; any other value, including unset, counts as off.
        return activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_VPN_BY_CAPABILITIES", 0) == 1 ||
                activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_VPN_BY_INTERFACE", 0) == 1 ? 1 : 0;
    }

    @JavascriptInterface
    public int isVPNorProxyDetected() {
        // Unlike isVPNDetected, the combined flag is passed through unnormalised, so any stored
        // value reaches the page.
        return activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_VPN_PROXY_DETECTED", 0);
    }

    @JavascriptInterface
    public void onOfferClicked(final String offerId) {
        try {
            // The offer ID from the page is passed on unchanged; failures are logged and not
            // reported back to the page.
            ValmeNex.getInstance().onOfferClicked(offerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onReloadOfferwall() {
        // finish() must run on the UI thread, so an ActivityFinisher is posted; a reload request
        // from the page closes this screen rather than reloading the web view.
        activity.runOnUiThread(new ActivityFinisher(this));
    }

    @JavascriptInterface
    public void showVPNorProxyPopup(final String title, final String message) {
        try {
            // Title and message come straight from the page; a failure to show the popup is logged
            // and the page is not told.
            AlarmScheduler.showVpnPopup(activity, title, message, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

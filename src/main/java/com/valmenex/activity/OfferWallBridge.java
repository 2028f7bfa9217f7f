/*
 * Exposes methods, each marked @JavascriptInterface, to JavaScript running in the offer wall's
 * WebView, and turns page calls into actions on the hosting PlaytimeOfferWallActivity. Getters
 * give the page device build values, integrity check results, the network type, VPN/proxy flags
 * read from the preferences file named by ValmeNex.getPName, and consent and permission state. The
 * onOfferClicked path debounces clicks, resets the activity's per-click destination fields,
 * records partner app data, then dispatches on an action code. These methods run on the WebView's
 * bridge thread, not the main thread, so view work is posted through activity.runOnUiThread as a
 * task object that holds this bridge.
 */
package com.valmenex.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse;
import com.valmenex.AlarmScheduler;
import com.valmenex.ClickTracker;
import com.valmenex.DeviceIntegrity;
import com.valmenex.FingerprintCallback;
import com.valmenex.FingerprintSender;
import com.valmenex.ForegroundServiceStarter;
import com.valmenex.ValmeNex;
import com.valmenex.PrefsEditor;
import com.valmenex.SyncScheduler;
import com.valmenex.TrackingUrlOpener;
import com.valmenex.UsageTrackingManager;
import com.valmenex.database.PartnerApps;

import java.util.Calendar;
import java.util.TimeZone;

import kotlin.Unit;

public final class OfferWallBridge {
    /**
     * Every call goes through this activity: it supplies the Context for preferences and intents,
     * and its fields hold the state of the current click.
     */
    public final PlaytimeOfferWallActivity activity;

    public OfferWallBridge(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getFingerprint() {
        // Each device getter returns null if reading the build value throws, so the page must
        // handle a null result.
        try {
            return Build.FINGERPRINT;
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
    public String getManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public String getSupportedAbis() {
        try {
            // Joins the ABIs with commas and no spaces, e.g. arm64-v8a and armeabi-v7a become
            // "arm64-v8a,armeabi-v7a".
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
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
    public void closeOfferWall() {
        try {
            // Clears every WebView cookie of the app before the activity finishes, so the next
            // opening starts without the previous session's cookies.
            CookieManager.getInstance().removeAllCookie();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void syncData() {
        try {
            // Sync starts only when the network check passes; otherwise the call does nothing and
            // the page gets no signal.
            if (AlarmScheduler.isNetworkAvailable(activity)) {
                new SyncScheduler().start(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startForegroundServiceAndWorkManager() {
        try {
            if (AlarmScheduler.isNetworkAvailable(activity)) {
                new ForegroundServiceStarter(activity);
                ForegroundServiceStarter.start(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stopForegroundServiceAndWorkManager() {
        try {
            // Uses cancelTracking, unlike stopForegroundService below, which calls stopTracking
            // and also stops the ValmeNex timer.
            UsageTrackingManager.cancelTracking(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showToast(String text) {
        // The toast text is handed unchanged to a task that runs on the main thread.
        activity.runOnUiThread(new ToastMessageTask(this, text));
    }

    @JavascriptInterface
    public String isEmulator() {
        try {
            // Integrity checks return their result as a string; if a check throws, the page
            // receives "0".
            return DeviceIntegrity.isEmulator(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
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
    public String isHookedDevice() {
        try {
            return DeviceIntegrity.isHooked(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @JavascriptInterface
    public int isVPNorProxyDetected() {
        // Reads a flag from the preferences file named by getPName; a missing key yields 0.
        return activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_VPN_PROXY_DETECTED", 0);
    }

    @JavascriptInterface
    public int isProxyDetected() {
        return activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_PROXY_ENABLED", 0);
    }

    @JavascriptInterface
    public int isVPNDetected() {
        // Reports 1 when either the capabilities flag or the interface flag equals 1, e.g.
        // capabilities 0 and interface 1 gives 1, while both 0 or missing gives 0.
        if (activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_VPN_BY_CAPABILITIES", 0) == 1 || activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_VPN_BY_INTERFACE", 0) == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public int getNetworkType() {
        try {
            return AlarmScheduler.getNetworkType(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is returned only when the lookup throws.
        return -1;
    }

    @JavascriptInterface
    public void getFingerprintId(final String googleAdIdOptedOutStatus, final String playIntegrityToken) {
        // Without a client on the activity, the call is dropped and the page gets no callback.
        if (activity.zalmeZa == null) {
            return;
        }
        try {
            // The callback object carries both page arguments plus the constant 1 through to the
            // asynchronous getVisitorId result.
            activity.zalmeZa.getVisitorId(new FingerprintCallback(this, googleAdIdOptedOutStatus, playIntegrityToken, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a FingerprintSender from the page's two values and the response's request and visitor
     * ids when the network check passes, otherwise shows a message; it returns Unit.INSTANCE so it
     * can serve as the result of a Kotlin function.
     */
    public final Unit submitFingerprint(String googleAdIdOptedOutStatus, String playIntegrityToken, ZalmeZaProResponse response) {
        if (AlarmScheduler.isNetworkAvailable(activity)) {
            new FingerprintSender(activity, googleAdIdOptedOutStatus, playIntegrityToken, response.getRequestId(), response.getVisitorId());
        } else {
            AlarmScheduler.showMessage(activity, "No internet connection");
        }
        return Unit.INSTANCE;
    }

    @JavascriptInterface
    public void onOfferClicked(final String offerId, final String action, final String url, final String offerTypeId, final String partnerAppData, final String packagename, final int minutes, final String ongoingOfferId) {
        try {
            if (AlarmScheduler.isNetworkAvailable(activity)) {
                // Ignore repeated clicks within one second
                long now = SystemClock.elapsedRealtime();
                // With the last accepted click at 5000 ms, a click at 5600 ms is dropped (600 <
                // 1000) and one at 6100 ms is accepted; the time lives in a static field on the
                // activity, so it is shared across instances.
                if (now - PlaytimeOfferWallActivity.lastClickTime < 1000) {
                    return;
                }
                PlaytimeOfferWallActivity.lastClickTime = SystemClock.elapsedRealtime();
                // Clears the per-click destination state so values from an earlier offer never
                // carry over when this offer has no partner data or is not type 6.
                activity.conversionId = 0;
                activity.destinationUrlMatchType = 0;
                activity.destinationUrl = "";
                if (!AlarmScheduler.isNullOrEmpty(ongoingOfferId)) {
                    // Stores the ongoing offer id only when one is given, leaving the previous
                    // value in place otherwise.
                    activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).edit().putString("LATEST_ONGOING_OFFER", ongoingOfferId).apply();
                }
                if (!AlarmScheduler.isNullOrEmpty(partnerAppData)) {
                    // The parsed record is stamped with the current wall-clock milliseconds as its
                    // click time before it is handed to ClickTracker.
                    PartnerApps partnerApps = PlaytimeOfferWallActivity.parsePartnerApp(partnerAppData);
                    activity.conversionId = partnerApps.conversion_id;
                    partnerApps.click_time = Calendar.getInstance().getTimeInMillis();
                    // Only offer type 6 copies a destination URL and match type onto the activity.
                    if ("6".equals(offerTypeId)) {
                        activity.destinationUrl = partnerApps.destination_url;
                        activity.destinationUrlMatchType = partnerApps.destination_url_match_type;
                    }
                    ForegroundServiceStarter foregroundServiceStarter = new ForegroundServiceStarter(activity);
                    new ClickTracker(foregroundServiceStarter.dao).execute(partnerApps);
                    // Types 2, 3 and 9 mark an ongoing offer and ensure tracking, types 5 and 6 do
                    // neither, and any other type goes to AlarmScheduler.schedule; this reads the
                    // parsed record's type, not the offerTypeId argument.
                    if (partnerApps.offer_type_id.equals("2") || partnerApps.offer_type_id.equals("3") || partnerApps.offer_type_id.equals("9")) {
                        activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).edit().putInt("ONGOING_OFFER_COUNT", 1).apply();
                        UsageTrackingManager.ensureTracking(activity);
                    } else if (!partnerApps.offer_type_id.equals("5") && !partnerApps.offer_type_id.equals("6")) {
                        AlarmScheduler.schedule(activity);
                    }
                }
                // Partner data is recorded even when no action follows; a null or empty action
                // ends the call here, before any dialog is dismissed.
                if (action == null || action.isEmpty()) {
                    return;
                }
                // Dialogs are dismissed for every non-empty action, including unknown codes that
                // the default case ignores.
                activity.dismissDialogs();
                switch (action) {
                    case "6":
                        AlarmScheduler.openStoreListing(activity, packagename);
                        // CLICK_TIME in the URL is replaced by the current milliseconds, e.g.
                        // "...&ts=CLICK_TIME" becomes "...&ts=" followed by that number.
                        new TrackingUrlOpener(url.replace("CLICK_TIME", String.valueOf(Calendar.getInstance().getTimeInMillis())));
                        return;
                    case "8":
                        // Actions 8, 7 and 9 reset detailsShown before posting their task.
                        activity.detailsShown = false;
                        activity.runOnUiThread(new OfferStartTask(this, url, offerId, minutes));
                        return;
                    case "7":
                    case "9":
                        activity.detailsShown = false;
                        // A null offerTypeId takes the UrlLoadTask route; only type 6 uses
                        // TrackingLaunchTask.
                        if (offerTypeId == null || !offerTypeId.equals("6")) {
                            activity.runOnUiThread(new UrlLoadTask(this, url));
                            return;
                        } else {
                            activity.runOnUiThread(new TrackingLaunchTask(this, url));
                            return;
                        }
                    case "5":
                        AlarmScheduler.openApp(activity, packagename);
                        // The timer starts only for types 2, 3 and 9, the same types that enable
                        // tracking above.
                        if ("2".equals(offerTypeId) || "3".equals(offerTypeId) || "9".equals(offerTypeId)) {
                            ValmeNex.getInstance().setTimer();
                            return;
                        }
                        return;
                    case "4":
                        activity.runOnUiThread(new OfferInstalledCheckTask(this, url, packagename));
                        return;
                    case "3":
                        activity.runOnUiThread(new ProgressDialogLoadTask(this, url));
                        return;
                    case "2":
                        activity.runOnUiThread(new CustomTabLaunchTask(this, url));
                        return;
                    case "1":
                        activity.runOnUiThread(new LoadUrlTask(this, url));
                        return;
                    default:
                        return;
                }
            }
            // Reached only when the network check fails, since every path inside the branch
            // returns.
            AlarmScheduler.showMessage(activity, "No internet connection");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onOfferClicked(String offerId) {
        try {
            // This one-argument overload only forwards the id to ValmeNex and does none of the
            // debounce or dispatch work above.
            ValmeNex.getInstance().onOfferClicked(offerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onReloadOfferwall() {
        activity.runOnUiThread(new RestartActivityTask(this));
    }

    @JavascriptInterface
    public void isDetailsScreenOpened(int opened) {
        try {
            // Any value other than 1 counts as closed, e.g. 0 or 2 both store false.
            activity.detailsScreenOpened = opened == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void isModelPopupOpen(int open) {
        try {
            // Same rule as above: only 1 means open.
            activity.modelPopupOpen = open == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void closeDetailsScreen() {
        activity.detailsShown = false;
    }

    @JavascriptInterface
    public String getTimeZone() {
        try {
            // Returns a zone ID such as "Europe/Berlin" rather than an offset, or null if the
            // lookup throws.
            return TimeZone.getDefault().getID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public int isAppInstalled(String packagename) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            // Only NameNotFoundException maps to 0; any other exception from the lookup propagates
            // to the bridge caller.
            packageManager.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @JavascriptInterface
    public int isUsagePermissionGiven() {
        // Converts the boolean to 1 or 0 because the page reads numeric flags.
        return AlarmScheduler.isUsagePermissionGranted(activity) ? 1 : 0;
    }

    @JavascriptInterface
    public void showUsagePermissionPopup() {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // First tries the usage access screen for this package; if no activity handles that,
            // it retries without the package data and shows a message if that also fails, while
            // other exceptions are only logged.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                activity.startActivity(intent);
            } catch (Exception ex) {
                AlarmScheduler.showMessage(activity, "Not able to open settings screen");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showVPNorProxyPopup(String title, String message) {
        try {
            AlarmScheduler.showVpnPopup(activity, title, message, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void saveConsent(int given) {
        if (given == 1) {
            // Any value other than 1 stores false, e.g. 0 or -1.
            new PrefsEditor(activity).putBoolean("IS_CONSENT_GIVEN", true);
        } else {
            new PrefsEditor(activity).putBoolean("IS_CONSENT_GIVEN", false);
        }
        // Tracking resumes only when consent is given and a stored ongoing offer count is above 0.
        if (given == 1 && activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("ONGOING_OFFER_COUNT", 0) > 0) {
            UsageTrackingManager.ensureTracking(activity);
        }
    }

    @JavascriptInterface
    public int isConsentAccepted() {
        // A missing key defaults to false, so the page gets 0 until consent has been saved.
        return activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getBoolean("IS_CONSENT_GIVEN", false) ? 1 : 0;
    }

    @JavascriptInterface
    public void stopForegroundService() {
        try {
            // Both calls share one try block, so if stopTracking throws, stopTimer is skipped.
            UsageTrackingManager.stopTracking(activity);
            ValmeNex.getInstance().stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showHTML(String content) {
        // The page's content string is handed unchanged to a task posted on the main thread.
        activity.runOnUiThread(new BlockedUrlCheckTask(this, content));
    }
}

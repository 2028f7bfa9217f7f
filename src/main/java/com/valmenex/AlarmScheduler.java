/*
 * Holds stateless helpers plus one set of shared static state: the loader dialog, its WebView, the
 * activity it belongs to and a main-thread handler. loadUrlInLoader fills that state and arms a
 * ten-second timeout, and dismissLoader, run by that timeout, closes the dialog and stops the
 * page. The usage alarm keeps a counter in the SDK's shared preferences: schedule sets it from the
 * stored sync attempt count and arms the alarm, onRescheduled lowers it by one, and
 * onAlarmsExhausted stops tracking.
 */
package com.valmenex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmenex.activity.PlaytimeOfferWallActivity;

/**
 * Static helpers of the offer wall: network state, toasts, the loader dialog, popups, app and
 * store launches and the usage alarm.
 */
public abstract class AlarmScheduler {
    public static final String NO_INTERNET_PAGE = "file:///android_asset/playtime_ads_no_internet.html";
    /**
     * Delay after which the loader is closed even if its page is still loading.
     */
    static final long LOADER_TIMEOUT_MS = 10000L;

    /**
     * Shared by every loader call; each loadUrlInLoader overwrites them, so dismissLoader only
     * ever acts on the latest dialog and WebView.
     */
    public static Dialog progressDialog;
    public static WebView loaderWebView;
    public static Handler loaderHandler;
    public static Activity dialogActivity;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no capabilities for the active network the answer is
        // false; otherwise the network must report the internet capability.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Shows a short toast on the main thread, from any thread. */
    public static void showMessage(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static void startLoaderTimeout() {
        // The handler is made on first use and then reused, so removeCallbacksAndMessages in
        // loadUrlInLoader reaches every pending timeout.
        if (loaderHandler == null) {
            loaderHandler = new Handler(Looper.getMainLooper());
        }
        loaderHandler.postDelayed(AlarmScheduler::dismissLoader, LOADER_TIMEOUT_MS);
    }

    public static void dismissLoader() {
        try {
            // Only a showing dialog whose activity is still live is dismissed; the page load is
            // stopped either way, and any exception is printed rather than thrown.
            if (progressDialog != null && progressDialog.isShowing() && dialogActivity != null && !dialogActivity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (loaderWebView != null) {
                loaderWebView.stopLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads the URL in a fresh full-screen loader dialog over the activity. */
    public static void loadUrlInLoader(Activity activity, String url) {
        if (url == null) {
            return;
        }
        dialogActivity = activity;
        // A new dialog is built on each call and replaces the stored one; the earlier dialog is
        // not dismissed here.
        progressDialog = new Dialog(activity, android.R.style.Theme_Light);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setContentView(R.layout.dialog_valmenex_progressbar);
        loaderWebView = progressDialog.findViewById(R.id.webloader);
        // For a finishing activity the dialog is not shown, but the page still loads and the
        // timeout is still armed.
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
        loaderWebView.getSettings().setJavaScriptEnabled(true);
        loaderWebView.setWebViewClient(new ProgressWebViewClient());
        loaderWebView.loadUrl(url);
        // Earlier timeouts are cleared first, so a timer left from an older load cannot close this
        // dialog before its own ten seconds.
        if (loaderHandler != null) {
            loaderHandler.removeCallbacksAndMessages(null);
        }
        startLoaderTimeout();
    }

    /** Shows a dialog with title and message on the activity's main thread. */
    public static void showVpnPopup(Activity activity, String title, String message, boolean cancelable) {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    /** Opens the installed app, or its store page; false when there is no package. */
    public static boolean launchPackage(Activity activity, String packageName) {
        if (isNullOrEmpty(packageName)) {
            return false;
        }
        // The launch intent is null when the package is not installed or has no launcher entry;
        // the store listing opens instead, and true is still returned.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            openStoreListing(activity, packageName);
        }
        return true;
    }

    public static void openStoreListing(Activity activity, String packageName) {
        try {
            // The market scheme is tried first; when no app handles it, the same listing opens as
            // a web page, and a failure there reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Does nothing when the package has no launch intent.
     */
    public static void openApp(Activity activity, String packageName) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            activity.startActivity(launch);
        }
    }

    public static void openMarketUrl(Activity activity, String marketUrl) {
        // No handler check is made, so a URL that no app can open throws ActivityNotFoundException
        // to the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
    }

    /** Opens the offer's destination URL outside the app; exactMatch tells its match type. */
    public static void openDestinationUrl(Activity activity, String destinationUrl, boolean exactMatch) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(destinationUrl)));
    }

    /** 0 none, 1 wifi, 2 cellular, 3 ethernet, 4 VPN, 5 other. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null) {
            return 0;
        }
        // Transports are checked in this order and the first match wins: a network reporting both
        // wifi and VPN transports returns 1, not 4, and capabilities with none of the four return
        // 5.
        int[] transports = {NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR,
                NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_VPN};
        for (int i = 0; i < transports.length; i++) {
            if (caps.hasTransport(transports[i])) {
                return i + 1;
            }
        }
        return 5;
    }

    public static boolean isUsagePermissionGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT, which defers to the permission itself, reads as
        // not granted.
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isVpnActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** Pages of the offer wall's own server are never blocked. */
    public static boolean isWhitelistedUrl(String url) {
        // A plain prefix match on the whole string, so scheme and host must be written exactly as
        // in the server URL.
        return url != null && url.startsWith(ValmeNex.getServerUrl());
    }

    /** Window setup before setContentView: no title bar. */
    public static void setupActivity(Activity activity) {
        // AppCompat activities take the feature through their delegate, other activities through
        // their window.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /** Reloads a finished offer page unless the person is in a details screen, popup or file chooser. */
    public static void refreshOfferWall(PlaytimeOfferWallActivity activity) {
        // The page must be ready, no overlay may be open and a network must be up; otherwise the
        // page is left as it is.
        if (activity.pageReady && !activity.detailsScreenOpened && !activity.modelPopupOpen
                && !activity.fileChooserOpened && isNetworkAvailable(activity)) {
            activity.webView.reload();
        }
    }

    /** Arms the usage alarm one minute ahead with the server's budget of re-arms. */
    public static void schedule(Context context) {
        // Copies ALARM_MANAGER_SYNC_ATTEMPT_COUNT (0 when absent) from the preferences file named
        // by getPName into ALARM_MANAGER_COUNT, so every schedule call resets the budget.
        new PrefsEditor(context).putInt("ALARM_MANAGER_COUNT", context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0)
                .getInt("ALARM_MANAGER_SYNC_ATTEMPT_COUNT", 0));
        Intent intent = new Intent(context, UsageTrackingAlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new call replaces
        // the pending alarm rather than adding another; ELAPSED_REALTIME_WAKEUP counts time since
        // boot including sleep and wakes the device, and set lets the system deliver late.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000L, pending);
    }

    /** One re-arm of the budget is used. */
    public static void onRescheduled(Context context) {
        // Read then written back: a stored count of 3 becomes 2, and a missing count becomes -1.
        new PrefsEditor(context).putInt("ALARM_MANAGER_COUNT", context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0)
                .getInt("ALARM_MANAGER_COUNT", 0) - 1);
    }

    /** The budget is spent: tracking stops. */
    public static void onAlarmsExhausted(Context context) {
        UsageTrackingManager.stopTracking(context);
    }
}

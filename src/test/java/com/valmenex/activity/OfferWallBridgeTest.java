/*
 * Drives the offer wall's JavaScript bridge the way the page would, calling the object registered
 * on the WebView under the name "Android". Each test opens a fresh activity against a local
 * offer-wall server whose settings block pages containing "casino". Most steps post work to the
 * main looper, so tests idle it and then read what happened through shadows: loaded URLs, started
 * activities and services, toasts, dialogs, alarms and requests the server received. Clicks are
 * spaced 2 seconds apart on the shadow clock, because a click that comes too soon after the last
 * one is ignored.
 */
package com.valmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.valmenex.AlarmScheduler;
import com.valmenex.ValmeNex;
import com.valmenex.server.OfferWallServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfferWallBridgeTest {
    private OfferWallServer server;
    private Context app;
    private PlaytimeOfferWallActivity activity;
    private OfferWallBridge bridge;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PlaytimeOfferWallActivity.lastClickTime = 0; // the clock starts again in each test
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Wi-Fi plus internet makes the device count as online, with network type 1.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        server = OfferWallTesting.startServer();
        // Must be set before initialise, so the blocked word is part of the settings the wall
        // loads.
        server.settings.put("BLOCKED_URLS", "casino");
        OfferWallTesting.initialise();
        activity = PlaytimeOfferWallActivityTest.open();
        // The bridge is taken from the WebView, so tests use the same object the page calls.
        bridge = (OfferWallBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Advancing the clock 2 seconds first keeps the click from being refused as a repeat. The
     * offer id and package are fixed, and idling runs the UI work the click posts.
     */
    private void click(String action, String url, String type, JSONObject row, int minutes) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        bridge.onOfferClicked("9", action, url, type, row == null ? null : row.toString(), "com.example.game", minutes, "9");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A stored offer row with conversion id 31 and a destination URL, whose offer type the caller
     * picks.
     */
    private static JSONObject row(String type) throws Exception {
        return new JSONObject().put("task_offer_id", 9).put("package_id", "com.example.game").put("conversion_id", 31)
                .put("offer_type_id", type).put("destination_url", "https://example.com/done").put("destination_url_match_type", 1);
    }

    /**
     * Returns null when no further activity was started.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gettersAnswerThePage() {
        assertEquals(Build.MODEL, bridge.getDeviceModel());
        assertEquals(String.join(",", Build.SUPPORTED_ABIS), bridge.getSupportedAbis());
        // These three checks answer with the strings "0" or "1", not with numbers.
        assertTrue(bridge.isEmulator().matches("[01]") && bridge.isRootedDevice().matches("[01]") && bridge.isHookedDevice().matches("[01]"));
        assertEquals(0, bridge.isVPNorProxyDetected());
        assertEquals(1, bridge.getNetworkType());
        // The app's own package is installed, and a made-up one is not.
        assertEquals(1, bridge.isAppInstalled(app.getPackageName()));
        assertEquals(0, bridge.isAppInstalled("com.example.absent"));
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is judged from the app-op mode, so IGNORED gives 0 and ALLOWED gives 1.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(0, bridge.isUsagePermissionGiven());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertEquals(1, bridge.isUsagePermissionGiven());
        bridge.saveConsent(1);
        assertEquals(1, bridge.isConsentAccepted());
        bridge.saveConsent(0);
        assertEquals(0, bridge.isConsentAccepted());
    }

    @Test
    public void syncDataSendsTheUsageSync() throws Exception {
        bridge.syncData();
        OfferWallTesting.waitFor(() -> server.received("usage_sync").size() == 1);
        // The request body carries app_id "7".
        assertEquals("7", new JSONObject(server.received("usage_sync").get(0)).getString("app_id"));
    }

    @Test
    public void eachActionCodeDoesItsJob() throws Exception {
        // Action 1 loads the URL in the offer wall's own WebView.
        click("1", "https://example.com/offer", null, null, 0);
        assertEquals("https://example.com/offer", shadowOf(activity.webView).getLastLoadedUrl());
        // Action 2 opens the URL in another activity, with the URL as its data.
        click("2", "https://example.com/tab", null, null, 0);
        assertEquals("https://example.com/tab", started().getDataString());
        // Action 3 shows a dialog and loads the URL in the shared loader WebView.
        click("3", "https://example.com/redirect", null, null, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://example.com/redirect", shadowOf(AlarmScheduler.loaderWebView).getLastLoadedUrl());
        // Action 4 adds is_offer_installed=0, since the game is not installed, and reloads the
        // wall.
        click("4", "https://example.com/wall?id=1", null, null, 0);
        assertEquals("https://example.com/wall?id=1&is_offer_installed=0", shadowOf(activity.webView).getLastLoadedUrl());
        // Action 6 opens the store page for the package and calls the tracking URL with the
        // CLICK_TIME placeholder filled in.
        click("6", server.baseUrl() + "track?offer=9&t=CLICK_TIME", null, null, 0);
        assertEquals("market://details?id=com.example.game", started().getDataString());
        OfferWallTesting.waitFor(() -> server.received("track").size() == 1);
        assertFalse(server.received("track").get(0).contains("CLICK_TIME"));
        // Action 7 with offer type 6 opens the URL-tracking activity, which gets the row's
        // destination URL and conversion id.
        click("7", "https://example.com/track", "6", row("6"), 0);
        Intent tracking = started();
        assertEquals(PlaytimeUrlTrackingWebviewActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("https://example.com/done", tracking.getStringExtra("destination_url"));
        assertEquals(31, tracking.getIntExtra("conversionId", 0));
    }

    @Test
    public void openingAnInstalledAppStartsTheTimerForTimedTypes() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "com.example.game.Main";
        // Giving the game a launcher activity makes it count as installed and launchable.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
        // Action 5 with type 2 opens the game and starts the shared timer, and stopping the
        // service clears it again.
        click("5", null, "2", null, 0);
        assertEquals("com.example.game", started().getComponent().getPackageName());
        assertNotNull(ValmeNex.getInstance().getTimer());
        bridge.stopForegroundService();
        assertNull(ValmeNex.getInstance().getTimer());
    }

    @Test
    public void aTimedOfferEndsInAConversionReport() throws Exception {
        // Action 8 with type 5 and 1 minute opens the URL and starts a one-minute countdown.
        click("8", "https://example.com/play", "5", row("5"), 1);
        assertEquals("https://example.com/play", started().getDataString());
        // Idling 61 seconds takes the countdown just past its minute, so the conversion is
        // reported and the timer is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        OfferWallTesting.waitFor(() -> server.received("conversion").size() == 1);
        assertEquals(31, new JSONObject(server.received("conversion").get(0)).getInt("conversion_id"));
        assertNull(activity.countdownTimer);
    }

    @Test
    public void aSecondTimedOfferStartedBeforeTheFirstTimerIsRefused() {
        // Both tasks are posted before the looper idles, so the second one arrives while the first
        // offer is still running.
        activity.runOnUiThread(new OfferStartTask(bridge, "https://example.com/play", "9", 1));
        activity.runOnUiThread(new OfferStartTask(bridge, "https://example.com/other", "10", 1));
        assertEquals("https://example.com/play", started().getDataString());
        // The second offer starts nothing and only shows a toast once the looper idles.
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offer is already running", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClickWithAStoredRowAndNoOfferTypeStillOpensTheOffer() throws Exception {
        // The row is stored even without an offer type, so its conversion id 31 is kept while the
        // offer opens as usual.
        click("1", "https://example.com/offer", null, row("5"), 0);
        assertEquals("https://example.com/offer", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(31, activity.conversionId);
    }

    @Test
    public void theHookCheckReadsTheAppsOwnMemoryMap() throws Exception {
        // A temporary file whose name contains "xposed-bridge" is mapped into memory, so it shows
        // up in this process's memory map.
        File library = File.createTempFile("xposed-bridge", ".jar");
        library.deleteOnExit();
        Files.write(library.toPath(), new byte[]{1, 2, 3});
        try (FileChannel channel = FileChannel.open(library.toPath())) {
            MappedByteBuffer mapped = channel.map(FileChannel.MapMode.READ_ONLY, 0, 3);
            // Robolectric's pid is set to the real JVM's pid, so the check reads this process's
            // map.
            ShadowProcess.setPid((int) ProcessHandle.current().pid());
            assertEquals("1", bridge.isHookedDevice());
            assertEquals(1, mapped.get(0));
        }
    }

    @Test
    public void aStoredClickIsReportedWhenItsAppIsInstalled() throws Exception {
        // Action 9 with type 9 stores the click and schedules an alarm.
        click("9", "https://example.com/redirect", "9", row("9"), 0);
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // A click with an empty action and type 2 starts the tracking service with ACTION.START.
        click("", null, "2", row("2"), 0);
        assertEquals("ACTION.START", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // The package-added broadcast for the game triggers an install report built from the
        // stored row.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_UID, 1));
        shadowOf(Looper.getMainLooper()).idle();
        OfferWallTesting.waitFor(() -> server.received("install").size() == 1);
        JSONObject report = new JSONObject(server.received("install").get(0));
        assertEquals("com.example.game", report.getString("package_id"));
        assertEquals(9, report.getInt("task_offer_id"));
    }

    @Test
    public void repeatedAndOfflineClicksAreRefused() throws Exception {
        click("1", "https://example.com/first", null, null, 0);
        // This click comes at once, with no clock advance, so it is ignored and the first URL
        // stays loaded.
        bridge.onOfferClicked("9", "1", "https://example.com/second", null, null, null, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/first", shadowOf(activity.webView).getLastLoadedUrl());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next click shows the no-internet toast instead of opening
        // the offer.
        shadowOf(cm).setActiveNetworkInfo(null);
        click("1", "https://example.com/third", null, null, 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCallsShowToastsPopupsSettingsAndBlockedPages() {
        bridge.showToast("hi");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        bridge.showVPNorProxyPopup("VPN", "Turn it off");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn it off", shadowOf(dialog).getMessage().toString());
        bridge.showUsagePermissionPopup();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started().getAction());
        bridge.showHTML("<html>fine</html>");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AlarmScheduler.NO_INTERNET_PAGE.equals(shadowOf(activity.webView).getLastLoadedUrl()));
        // "Casino night" matches the blocked word "casino" even though the case differs, so the
        // no-internet page is loaded instead.
        bridge.showHTML("<html>Casino night</html>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmScheduler.NO_INTERNET_PAGE, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void reloadRestartsAndCloseFinishesTheOfferWall() {
        // Reloading finishes this activity and starts a new offer-wall activity.
        bridge.onReloadOfferwall();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(PlaytimeOfferWallActivity.class.getName(), started().getComponent().getClassName());
        PlaytimeOfferWallActivity second = PlaytimeOfferWallActivityTest.open();
        ((OfferWallBridge) shadowOf(second.webView).getJavascriptInterface("Android")).closeOfferWall();
        assertTrue(second.isFinishing());
    }
}

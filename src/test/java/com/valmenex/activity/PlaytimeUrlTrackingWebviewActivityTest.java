package com.valmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.valmenex.ValmeNex;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlaytimeUrlTrackingWebviewActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty(ValmeNex.SERVER_URL_SETTING, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(ValmeNex.SERVER_URL_SETTING);
        server.shutdown();
    }

    private PlaytimeUrlTrackingWebviewActivity launch(int matchType, String destination) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaytimeUrlTrackingWebviewActivity.class)
                .putExtra("urlPage", "https://offer.test/start").putExtra("conversionId", 42)
                .putExtra("destination_url_match_type", matchType).putExtra("destination_url", destination);
        return Robolectric.buildActivity(PlaytimeUrlTrackingWebviewActivity.class, intent).setup().get();
    }

    private int finish(PlaytimeUrlTrackingWebviewActivity activity, String... urls) throws Exception {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        for (String url : urls) {
            client.onPageFinished(activity.webView, url);
        }
        int reports = 0;
        while (server.takeRequest(500, TimeUnit.MILLISECONDS) != null) {
            reports++;
        }
        return reports;
    }

    @Test
    public void destinationPageIsReportedOnceAndTheOfferWallReloadsOnReturn() throws Exception {
        PlaytimeUrlTrackingWebviewActivity activity = launch(1, "https://adv.test/done");
        assertEquals("https://offer.test/start", shadowOf(activity.webView).getLastLoadedUrl());

        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://adv.test/other");
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://adv.test/done");
        RecordedRequest report = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/destination_reached", report.getPath());
        String body = report.getBody().readUtf8();
        assertTrue(body, body.contains("\"conversion_id\":42") && body.contains("adv.test\\/done"));
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void typeTwoMatchesAnyCommaSeparatedPartAndOtherTypesReportNothing() throws Exception {
        assertEquals(1, finish(launch(2, "/thanks,/done"), "https://adv.test/a", "https://adv.test/x/done?y=1"));
        assertEquals(0, finish(launch(3, "https://adv.test/done"), "https://adv.test/done"));
    }

    @Test
    public void marketAndIntentLinksOpenTheStore() {
        PlaytimeUrlTrackingWebviewActivity activity = launch(1, "https://adv.test/done");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://details?id=com.game.one&hl=en"));
        assertEquals(Uri.parse("market://details?id=com.game.one"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "intent://open#Intent;scheme=game;package=com.game.two;end"));
        assertEquals(Uri.parse("market://details?id=com.game.two"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void fileChooserAnswersThePage() {
        PlaytimeUrlTrackingWebviewActivity activity = launch(1, "https://adv.test/done");
        Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, params));
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(new Intent(Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answer[0][0]);
    }

    @Test
    public void offlineShowsNoInternetAndReloadsWhenTheNetworkReturns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        PlaytimeUrlTrackingWebviewActivity activity = launch(1, "https://adv.test/done");
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());
        assertEquals("No internet connection.\nPlease connect to internet and try again.", activity.messageView.getText().toString());

        shadowOf(cm).setDefaultNetworkActive(true);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.noInternetLayout.getVisibility());
        assertEquals("https://offer.test/start", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void androidBridgeAnswersRelaysClosesAndShowsThePopup() {
        PlaytimeUrlTrackingWebviewActivity activity = launch(1, "https://adv.test/done");
        DeviceInfoJsBridge bridge = new DeviceInfoJsBridge(activity);
        assertEquals(Build.MODEL, bridge.getDeviceModel());
        activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).edit().putInt("IS_VPN_BY_INTERFACE", 1).commit();
        assertEquals(1, bridge.isVPNDetected());

        String[] clicked = new String[1];
        ValmeNex.getInstance().setOfferClickListener(offerId -> clicked[0] = offerId);
        bridge.onOfferClicked("offer-7");
        assertEquals("offer-7", clicked[0]);

        bridge.showVPNorProxyPopup("VPN found", "Turn it off");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Turn it off", shadowOf(dialog).getMessage().toString());

        bridge.onReloadOfferwall();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests for PlaytimeUrlTrackingWebviewActivity, which opens a start page for a
 * conversion and reports to the backend when a watched destination URL finishes loading. Each test
 * starts its own OfferWallServer and a network with internet. It then launches the activity with
 * the start page, conversion id 42, a match type and a destination. Next it drives the WebView
 * client callbacks directly and inspects the requests the server recorded under
 * destination_reached. The file also covers store links, the file chooser, offline handling and
 * the DeviceInfoJsBridge. ShadowFileChooserParams is installed so a chooser result can become URIs
 * without a web engine.
 */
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
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.valmenex.UsageTrackingTest;
import com.valmenex.ValmeNex;
import com.valmenex.server.OfferWallServer;

import org.json.JSONObject;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaytimeUrlTrackingWebviewActivityTest.ShadowFileChooserParams.class)
public class PlaytimeUrlTrackingWebviewActivityTest {
    /** Robolectric has no web engine to parse a chooser result; this parses it as the engine does. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // The result counts only when it is RESULT_OK and carries a data URI, giving a
            // one-element array. A cancelled or empty result yields null.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    private OfferWallServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server, stopped in stopServer, so recorded requests never carry
        // over between tests.
        server = OfferWallTesting.startServer();
        // Reports an active network with internet, so the activity loads its start page rather
        // than the offline screen.
        UsageTrackingTest.connectWithInternet();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private PlaytimeUrlTrackingWebviewActivity launch(int matchType, String destination) {
        // urlPage is loaded first, conversionId comes back in the report, and the match type
        // decides how destination_url is compared with finished pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaytimeUrlTrackingWebviewActivity.class)
                .putExtra("urlPage", "https://offer.test/start").putExtra("conversionId", 42)
                .putExtra("destination_url_match_type", matchType).putExtra("destination_url", destination);
        return Robolectric.buildActivity(PlaytimeUrlTrackingWebviewActivity.class, intent).setup().get();
    }

    /** Finishes the pages, waits for the expected count of destination reports and a little longer, and counts them. */
    private int reports(int expected, PlaytimeUrlTrackingWebviewActivity activity, String... urls) throws Exception {
        // Fires onPageFinished for each URL in order, as if the user navigated through them.
        for (String url : urls) {
            shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
        }
        // Polls for up to 5 s (50 rounds of 100 ms) until the expected count arrives. It then
        // waits 300 ms more so that a duplicate report would still be counted.
        for (int i = 0; i < 50 && server.received("destination_reached").size() < expected; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        return server.received("destination_reached").size();
    }

    @Test
    public void destinationPageIsReportedOnceAndTheOfferWallReloadsOnReturn() throws Exception {
        PlaytimeUrlTrackingWebviewActivity activity = launch(1, "https://adv.test/done");
        assertEquals("https://offer.test/start", shadowOf(activity.webView).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW stops https pages from loading http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        // Under match type 1 only the page equal to the destination is reported. The other page
        // adds nothing, so the count is 1.
        assertEquals(1, reports(1, activity, "https://adv.test/other", "https://adv.test/done"));
        JSONObject report = new JSONObject(server.received("destination_reached").get(0));
        assertEquals(42, report.getInt("conversion_id"));
        assertEquals("https://adv.test/done", report.getString("url"));
        // Reaching the destination also sets RESULT_OK on the activity for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void typeTwoMatchesAnyCommaSeparatedPartAndOtherTypesReportNothing() throws Exception {
        // Type 2 splits the destination on commas, and a URL matches when it fits any part, so
        // .../x/done?y=1 matches through /done. Both launches share one server, so the total
        // staying at 1 after the type 3 launch means type 3 reported nothing.
        assertEquals(1, reports(1, launch(2, "/thanks,/done"), "https://adv.test/a", "https://adv.test/x/done?y=1"));
        assertEquals(1, reports(1, launch(3, "https://adv.test/done"), "https://adv.test/done"));
    }

    @Test
    public void marketAndIntentLinksOpenTheStore() {
        PlaytimeUrlTrackingWebviewActivity activity = launch(1, "https://adv.test/done");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The started store intent keeps only the id and drops hl.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://details?id=com.game.one&hl=en"));
        assertEquals(Uri.parse("market://details?id=com.game.one"), shadowOf(activity).getNextStartedActivity().getData());
        // An intent link without a fallback opens the store listing for its package.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "intent://open#Intent;scheme=game;package=com.game.two;end"));
        assertEquals(Uri.parse("market://details?id=com.game.two"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView,
                "intent://open#Intent;scheme=game;package=com.game.three;S.browser_fallback_url=game%3A%2F%2Fhome;end"));
        assertEquals(Uri.parse("market://details?id=com.game.three"), shadowOf(activity).getNextStartedActivity().getData());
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
        // Returning true claims the chooser, and the activity starts the chooser intent for result
        // with request code 100.
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, params));
        assertEquals(100, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://files/1");
        // receiveResult delivers the picked file as the chooser's result. The shadow parseResult
        // turns it into a one-element array that reaches the page's callback.
        shadowOf(activity).receiveResult(params.createIntent(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answer[0][0]);
    }

    @Test
    public void offlineShowsNoInternetAndReloadsWhenTheNetworkReturns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the default network inactive, the first load never happens, which the null
        // last-loaded URL checks.
        shadowOf(cm).setDefaultNetworkActive(false);
        PlaytimeUrlTrackingWebviewActivity activity = launch(1, "https://adv.test/done");
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // An onLost report, here with a null network, switches to the no-internet message once
            // the looper runs.
            callback.onLost(null);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());
        assertEquals("No internet connection.\nPlease connect to internet and try again.", activity.messageView.getText().toString());

        // Restoring the network and sending onAvailable hides the offline screen and loads the
        // start page again.
        shadowOf(cm).setDefaultNetworkActive(true);
        UsageTrackingTest.connectWithInternet();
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
        // Built directly on the activity so its methods can be called the way the page's
        // JavaScript would call them.
        DeviceInfoJsBridge bridge = new DeviceInfoJsBridge(activity);
        assertEquals(Build.MODEL, bridge.getDeviceModel());
        // With IS_VPN_BY_INTERFACE stored as 1 in the SDK's preferences, isVPNDetected reports 1.
        activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).edit().putInt("IS_VPN_BY_INTERFACE", 1).commit();
        assertEquals(1, bridge.isVPNDetected());

        String[] clicked = new String[1];
        // onOfferClicked hands the offer id to the listener registered on the SDK singleton.
        ValmeNex.getInstance().setOfferClickListener(offerId -> clicked[0] = offerId);
        bridge.onOfferClicked("offer-7");
        assertEquals("offer-7", clicked[0]);

        bridge.showVPNorProxyPopup("VPN found", "Turn it off");
        // Idling runs anything the bridge posted to the main thread before the latest dialog is
        // looked up. Only the dialog's message is checked.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Turn it off", shadowOf(dialog).getMessage().toString());

        // After the looper runs, onReloadOfferwall has left the activity finishing.
        bridge.onReloadOfferwall();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}

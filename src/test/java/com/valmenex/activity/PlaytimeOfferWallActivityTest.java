/*
 * Robolectric tests for PlaytimeOfferWallActivity's screen states and WebView hooks. setUp stores
 * the offer URL, a VPN restriction and its message in the SDK's shared preferences, and reports a
 * Wi-Fi network with internet. Each test builds the activity and calls its WebViewClient or
 * WebChromeClient callbacks directly through Robolectric shadows. It then advances the main looper
 * with idle and checks view visibility, loaded URLs and started intents. network switches the
 * active network between the VPN and Wi-Fi transports, and the registered network callbacks are
 * invoked by hand so the activity reacts.
 */
package com.valmenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmenex.AlarmScheduler;
import com.valmenex.ValmeNex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaytimeOfferWallActivityTest {
    /**
     * setUp writes this value into preferences, and the tests expect it back as the WebView's
     * loaded URL, so the activity is checked to load the stored value unchanged.
     */
    static final String OFFER_URL = "http://127.0.0.1:8080/offers?app_id=7&user_id=u1";
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the activity reads them
        // during setup. IS_RESTRICT_VPN set to 1 enables the VPN screen whose message the VPN test
        // asserts.
        app.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).edit().putString("OFFER_URL", OFFER_URL)
                .putInt("IS_RESTRICT_VPN", 1).putString("VPN_MESSAGE", "Turn the VPN off").commit();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test starts on a non-VPN network with internet, and only the VPN test changes
        // that.
        network(false);
    }

    /**
     * Builds capabilities with internet plus either the VPN or the Wi-Fi transport and installs
     * them on the current active network. It returns them so a test can pass the same object to a
     * capabilities callback.
     */
    private NetworkCapabilities network(boolean vpn) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(vpn ? NetworkCapabilities.TRANSPORT_VPN : NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        return caps;
    }

    static PlaytimeOfferWallActivity open() {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // first load has been issued by the time this returns.
        return Robolectric.buildActivity(PlaytimeOfferWallActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // idleFor advances the looper clock as well as running due tasks, which lets delayed work
        // such as the 15 s refresh fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pageLoadsBehindShimmerAndLoaderThenShowsAndRefreshesEvery15s() {
        PlaytimeOfferWallActivity a = open();
        assertEquals(OFFER_URL, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.shimmerLayout.getVisibility());
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        // The shadow WebView loads nothing, so the test fires onPageFinished itself. The page
        // becomes visible only after the looper moves 1 s on.
        shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, OFFER_URL);
        idle(1000);
        assertEquals(View.VISIBLE, a.webView.getVisibility());
        assertEquals(View.GONE, a.shimmerLayout.getVisibility());
        // Counting from the current reload total isolates the single reload expected after 15 more
        // seconds of looper time.
        int reloads = shadowOf(a.webView).getReloadInvocations();
        idle(15000);
        assertEquals(reloads + 1, shadowOf(a.webView).getReloadInvocations());
    }

    @Test
    public void offlineShowsTheNoInternetScreen() {
        // A null active NetworkInfo makes the activity treat the device as offline from the moment
        // it is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        PlaytimeOfferWallActivity a = open();
        assertEquals(View.VISIBLE, a.noInternetLayout.getVisibility());
        assertEquals("No internet connection.\nPlease connect to internet and try again.", a.messageView.getText().toString());
        assertEquals(View.GONE, a.webView.getVisibility());
    }

    @Test
    public void restrictedVpnShowsTheVpnScreenUntilTheVpnGoes() {
        network(true);
        PlaytimeOfferWallActivity a = open();
        Network net = cm.getActiveNetwork();
        // Invokes each callback the activity registered, as the platform would when the VPN
        // network comes up. idle(0) then runs what those callbacks posted to the main thread.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(net);
        }
        idle(0);
        assertEquals(View.VISIBLE, a.noInternetLayout.getVisibility());
        assertEquals("Turn the VPN off", a.messageView.getText().toString());

        // Reporting Wi-Fi capabilities on the same network clears the VPN screen, but the page
        // still has to finish before the WebView is shown.
        NetworkCapabilities clean = network(false);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(net, clean);
        }
        shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, OFFER_URL);
        idle(1000);
        assertEquals(View.GONE, a.noInternetLayout.getVisibility());
        assertEquals(View.VISIBLE, a.webView.getVisibility());
    }

    private WebResourceRequest request(boolean mainFrame) {
        // A dynamic proxy implements WebResourceRequest. getUrl returns the offer URL,
        // isForMainFrame returns the mainFrame flag, every other boolean method returns false, and
        // everything else returns null.
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? (Object) Uri.parse(OFFER_URL)
                        : m.getReturnType() == boolean.class ? (Object) (m.getName().equals("isForMainFrame") && mainFrame) : null);
    }

    @Test
    public void loadErrorOfThePageShowsTheBundledPageAndOfAnImageDoesNot() {
        PlaytimeOfferWallActivity a = open();
        // An error for a subresource, with a null error object, leaves the loaded URL unchanged.
        // Only the main-frame error below switches to the bundled no-internet page.
        shadowOf(a.webView).getWebViewClient().onReceivedError(a.webView, request(false), null);
        assertEquals(OFFER_URL, shadowOf(a.webView).getLastLoadedUrl());
        shadowOf(a.webView).getWebViewClient().onReceivedError(a.webView, request(true), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
        assertEquals(AlarmScheduler.NO_INTERNET_PAGE, shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void aGoneRendererRecreatesTheScreenWithANewWebView() {
        // The controller is kept so the activity's webView field can be read again after the
        // screen is recreated.
        ActivityController<PlaytimeOfferWallActivity> controller = Robolectric.buildActivity(PlaytimeOfferWallActivity.class).setup();
        WebView dead = controller.get().webView;
        // Returning true tells the platform the app handled the lost renderer. The old WebView is
        // then destroyed, and a new one loads the offer URL again.
        assertTrue(shadowOf(dead).getWebViewClient().onRenderProcessGone(dead, null));
        idle(0);
        assertTrue(shadowOf(dead).wasDestroyCalled());
        assertNotSame(dead, controller.get().webView);
        assertEquals(OFFER_URL, shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void marketAndIntentLinksOpenTheStoreOrTheFallback() {
        PlaytimeOfferWallActivity a = open();
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // The ref parameter is dropped, so only the id survives in the started store intent.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "market://details?id=com.example.game&ref=wall"));
        assertEquals("market://details?id=com.example.game", shadowOf(a).getNextStartedActivity().getDataString());
        // An intent link whose percent-decoded browser_fallback_url is a web address is loaded in
        // the WebView instead of starting an activity.
        assertTrue(client.shouldOverrideUrlLoading(a.webView,
                "intent://open#Intent;scheme=game;package=com.example.game;S.browser_fallback_url=https%3A%2F%2Fexample.com%2Fgame;end"));
        assertEquals("https://example.com/game", shadowOf(a.webView).getLastLoadedUrl());
        // A fallback that is no web address is not loaded; the store listing opens instead.
        assertTrue(client.shouldOverrideUrlLoading(a.webView,
                "intent://open#Intent;scheme=game;package=com.example.game;S.browser_fallback_url=game%3A%2F%2Fhome;end"));
        assertEquals("https://example.com/game", shadowOf(a.webView).getLastLoadedUrl());
        assertEquals("market://details?id=com.example.game", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** The chooser's result goes through the platform's FileChooserParams.parseResult, which needs a real WebView provider. */
    @Test
    public void fileChooserStartsForThePageAndReleasesAnEarlierCallback() {
        PlaytimeOfferWallActivity a = open();
        List<String> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        // The first callback is left unanswered, so the second call must release it with null
        // before taking over. answers records exactly that one release.
        chrome.onShowFileChooser(a.webView, uris -> answers.add("first:" + Arrays.toString(uris)), chooser());
        assertTrue(chrome.onShowFileChooser(a.webView, uris -> answers.add("second"), chooser()));
        assertEquals("[first:null]", answers.toString());
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The chooser is started for result with request code 100, using the intent from
        // chooser().createIntent.
        assertEquals(100, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
    }

    private static WebChromeClient.FileChooserParams chooser() {
        // Minimal FileChooserParams: an image GET_CONTENT intent in single-file open mode, with no
        // capture, title or filename hint.
        return new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }

            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }
        };
    }
}

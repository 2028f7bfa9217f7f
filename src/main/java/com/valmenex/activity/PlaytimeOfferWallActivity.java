/*
 * Hosts the offer wall in a web view and keeps it in step with network, VPN and install events.
 * onCreate reads the offer URL and the blocked-URL list from the preferences, wires the web and
 * chrome clients and the "Android" JavaScript bridge, then either loads the page or shows the
 * offline state. The public fields are state shared with helper classes; OfferWallChromeClient,
 * for one, sets filePathCallback and fileChooserOpened. onDestroy undoes the registrations that
 * onCreate makes.
 */
package com.valmenex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valmenex.AlarmScheduler;
import com.valmenex.R;
import com.valmenex.ValmeNex;
import com.valmenex.VpnDetector;
import com.valmenex.database.PartnerApps;
import com.zalmeza.android.fpjs_pro.ZalmeZaFactory;
import com.zalmeza.android.fpjs_pro.ZalmeZaProClient;
import com.zalmeza.android.fpjs_pro_internal.ClientConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer wall: the server's offer page in a web view with the "Android" bridge, a shimmer and
 * loader while it loads, and the no-internet and VPN screens.
 */
public class PlaytimeOfferWallActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by every instance of the screen in the process.
     */
    public static long lastClickTime;

    public WebView webView;
    public View loadingView;
    public ShimmerFrameLayout shimmerLayout;
    public View noInternetLayout;
    public LottieAnimationView lottieView;
    public TextView messageView;
    public boolean isLoading, pageReady, pendingReload, detailsShown, detailsScreenOpened, modelPopupOpen,
            fileChooserOpened, clickDebounced, offerInstallCheckPending;
    public int conversionId;
    /**
     * Starts empty rather than null.
     */
    public String destinationUrl = "";
    public int destinationUrlMatchType;
    public CountDownTimer countdownTimer;
    /**
     * The web view's pending file-input answer; at most one is held, and it is cleared once
     * answered.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread; onDestroy removes whatever
     * is still queued.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<String> blockedUrls = new ArrayList<>();
    public ActivityResultLauncher<Intent> resultLauncher;
    public ZalmeZaProClient zalmeZa;
    private VpnDetector vpnDetector;
    private PackageChangeReceiver packageReceiver;

    /** Reads a click's JSON (the click row's column names) into a row. */
    public static PartnerApps parsePartnerApp(String json) throws Exception {
        // getInt makes task_offer_id mandatory and throws when it is missing; other keys fall back
        // to null for strings and 0 for ints. For {"task_offer_id":7} the row has id 7 and every
        // other field null or 0, including is_target_event_completed and click_time, which are not
        // read.
        JSONObject o = new JSONObject(json);
        return new PartnerApps(o.getInt("task_offer_id"), o.optString("task_offer_name", null), o.optString("package_id", null),
                o.optInt("is_installed"), o.optString("install_time", null), o.optInt("conversion_id"),
                o.optString("last_completion_time", null), o.optString("offer_type_id", null), o.optInt("is_completed"),
                o.optString("destination_url", null), o.optInt("destination_url_match_type"));
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmScheduler.setupActivity(this);
        zalmeZa = ZalmeZaFactory.createInstance(this, ClientConfig.create(getApplicationContext()));
        setContentView(R.layout.activity_valmenex_offerwall);
        webView = findViewById(R.id.webviewPage);
        loadingView = findViewById(R.id.loadingView);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        noInternetLayout = findViewById(R.id.layoutNoInternet);
        lottieView = findViewById(R.id.ivLottieView);
        messageView = findViewById(R.id.tvMessage);
        SharedPreferences prefs = getSharedPreferences(ValmeNex.getInstance().getPName(), MODE_PRIVATE);
        // For " a.com, ,b.com" the list becomes a.com and b.com; an unset preference splits into
        // one blank item, which is skipped.
        for (String word : prefs.getString("BLOCKED_URLS", "").split(",")) {
            if (!word.trim().isEmpty()) {
                blockedUrls.add(word.trim());
            }
        }
        // Registered during onCreate because registerForActivityResult must be called before the
        // activity is started; results go to ActivityResultReloader.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultReloader(this));
        RecyclerView rows = findViewById(R.id.rvShimmer);
        rows.setLayoutManager(new LinearLayoutManager(this));
        rows.setAdapter(new ShimmerAdapter(this));
        shimmerLayout.startShimmer();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new OfferWallWebViewClient(this));
        webView.setWebChromeClient(new OfferWallChromeClient(this));
        // The bridge is reachable from page scripts as window.Android.
        webView.addJavascriptInterface(new OfferWallBridge(this), "Android");
        String url = prefs.getString("OFFER_URL", "");
        // A single listener object serves both the offline path below and VpnDetector.
        ActivityConnectivityListener connectivityListener = new ActivityConnectivityListener(this);
        // When offline at start, no URL is loaded, so webView.getUrl stays null until
        // reloadOfferPage loads the stored offer URL.
        if (AlarmScheduler.isNetworkAvailable(this)) {
            isLoading = true;
            webView.loadUrl(url);
        } else {
            connectivityListener.applyNetworkState(false);
        }

        vpnDetector = new VpnDetector(this, connectivityListener);
        vpnDetector.registerNetworkCallback();
        packageReceiver = new PackageChangeReceiver(this);
        // Package-added broadcasts carry a package: URI, so the filter needs that data scheme to
        // match them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        // Posted rather than called, so OfferWallRefreshTask runs only after onCreate returns.
        handler.post(new OfferWallRefreshTask(this));
    }

    /** Shows the VPN screen when VPNs are restricted and one is present; otherwise brings the page back. */
    public void checkVpnRestriction() {
        SharedPreferences prefs = getSharedPreferences(ValmeNex.getInstance().getPName(), MODE_PRIVATE);
        // A VPN counts as present when the device reports one now or the stored
        // IS_VPN_PROXY_DETECTED flag is 1.
        boolean vpn = AlarmScheduler.isVpnActive(this) || prefs.getInt("IS_VPN_PROXY_DETECTED", 0) == 1;
        // Blocking mode hides the page, shimmer, loading view and loader, shows the VPN animation
        // with VPN_MESSAGE, and returns before any reload.
        if (vpn && prefs.getInt("IS_RESTRICT_VPN", 0) == 1) {
            lottieView.setAnimation(R.raw.vpn_detected);
            messageView.setText(prefs.getString("VPN_MESSAGE", ""));
            noInternetLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            shimmerLayout.hideShimmer();
            shimmerLayout.setVisibility(View.GONE);
            AlarmScheduler.dismissLoader();
            webView.setVisibility(View.GONE);
            return;
        }
        // Popup mode only warns; the page stays in use below it.
        if (vpn && prefs.getInt("IS_SHOW_VPN_PROXY_POPUP", 0) == 1) {
            AlarmScheduler.showVpnPopup(this, prefs.getString("VPN_TITLE", ""), prefs.getString("VPN_MESSAGE", ""), true);
        }
        // The page comes back only when the no-internet layout is showing, as after a block or an
        // offline start; otherwise nothing reloads.
        if (noInternetLayout.getVisibility() == View.VISIBLE) {
            reloadOfferPage();
        }
    }

    public void reloadOfferPage() {
        noInternetLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // getUrl is null when nothing was ever loaded, so the stored offer URL is loaded instead
        // of reloading.
        if (webView.getUrl() == null) {
            webView.loadUrl(getSharedPreferences(ValmeNex.getInstance().getPName(), MODE_PRIVATE).getString("OFFER_URL", ""));
        } else {
            webView.reload();
        }
    }

    /** Closes the loader dialog before a click opens something new. */
    public void dismissDialogs() {
        // runOnUiThread lets callers on any thread use this; on the UI thread it runs at once.
        runOnUiThread(AlarmScheduler::dismissLoader);
    }

    /** Back goes back in the page; presses within a second of the last one are ignored. */
    @Override
    public void onBackPressed() {
        // The flag is set before navigating, so a second press in the next 1000 ms returns here.
        if (clickDebounced) {
            return;
        }
        clickDebounced = true;
        handler.postDelayed(new ResetFlagTask(this), 1000L);
        // Page history is used first; the activity closes only when the web view has nowhere to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the code OfferWallChromeClient starts the picker with; parseResult yields null
        // for a cancelled pick, which still answers the web view.
        if (requestCode == 100 && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
            fileChooserOpened = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Queued tasks are dropped first, so none runs against a destroyed web view.
        handler.removeCallbacksAndMessages(null);
        vpnDetector.unregisterNetworkCallback();
        unregisterReceiver(packageReceiver);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Destroyed last, after every callback and receiver that could reach it is gone.
        webView.destroy();
        super.onDestroy();
    }
}

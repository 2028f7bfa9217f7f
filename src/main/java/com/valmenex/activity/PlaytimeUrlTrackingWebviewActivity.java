/*
 * Hosts a tracked page in a WebView. onCreate reads the conversion id, destination url, its match
 * type and the page url from the launching intent, then configures the WebView with JavaScript,
 * DOM storage and a bridge object named "Android". It loads the page only when the network is up.
 * Shared-preference flags decide whether checkVpnRestriction hides the page behind a message or
 * only shows a popup.
 */
package com.valmenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.valmenex.AlarmScheduler;
import com.valmenex.ValmeNex;
import com.valmenex.R;
import com.valmenex.VpnDetector;

public class PlaytimeUrlTrackingWebviewActivity extends AppCompatActivity {

    public WebView webView;
    public String pageUrl;
    public int conversionId = 0;

    /**
     * Chooses how PlaytimeWebViewClient handles a market: link: 1 and 0 open destinationUrl,
     * passing true or false, and any other value opens the clicked market url itself. 0 is also
     * the default when the intent has no extra.
     */
    public int destinationUrlMatchType = 0;
    public String destinationUrl = "";
    public LinearLayout noInternetLayout;
    public LottieAnimationView lottieView;
    public TextView messageView;



    /**
     * Held between a file-chooser request and its result. It is null when no request is pending,
     * so a result with code 100 that arrives then is ignored.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Reads flags from the shared preferences file named by getPName, and missing keys read as 0,
     * which skips both branches. The restriction wins over the popup: when IS_RESTRICT_VPN is 1
     * the page is hidden and VPN_MESSAGE is shown in the no-internet layout, and the popup flag is
     * never checked.
     */
    public final void checkVpnRestriction() {
        if (getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getInt("IS_RESTRICT_VPN", 0) == 1) {
            lottieView.setAnimation(R.raw.vpn_detected);
            messageView.setText(getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getString("VPN_MESSAGE", ""));
            noInternetLayout.setVisibility(View.VISIBLE);
            AlarmScheduler.dismissLoader();
            webView.setVisibility(View.GONE);
        }else{
        if (getSharedPreferences(ValmeNex.getInstance().getPName(), MODE_PRIVATE).getInt("IS_SHOW_VPN_PROXY_POPUP", 0) == 1) {
            AlarmScheduler.showVpnPopup(this, getSharedPreferences(ValmeNex.getInstance().getPName(), MODE_PRIVATE).getString("VPN_TITLE", ""), getSharedPreferences(ValmeNex.getInstance().getPName(), MODE_PRIVATE).getString("VPN_MESSAGE", ""), true);
        }
        }
    }

    /**
     * Returns -1 when AlarmScheduler.getNetworkType throws, so the caller gets a number instead of
     * an exception.
     */
    @JavascriptInterface
    public int getNetworkType() {
        try {
            return AlarmScheduler.getNetworkType(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }



    /**
     * Routes every navigation itself, and each branch returns true, so the WebView never loads a
     * url on its own. tel: opens the dialer without placing a call, market: links go to the
     * destination or market opener, and anything else is loaded in the same view.
     */
    private class PlaytimeWebViewClient extends WebViewClient {

        Activity myActivity;
        PlaytimeWebViewClient(Activity activity) {
            super();
            myActivity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String Url) {
            if (Url.startsWith("tel:")) {
                Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(Url));
                startActivity(telIntent);
                return true;
            }else if(Url.startsWith("market:")) {
                if (destinationUrlMatchType == 1) {
                    try {
                        AlarmScheduler.openDestinationUrl(myActivity, destinationUrl, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (destinationUrlMatchType == 0) {
                    try {
                        AlarmScheduler.openDestinationUrl(myActivity, destinationUrl, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AlarmScheduler.openMarketUrl(myActivity, Url);
                }

                return true;
            }else{
            view.loadUrl(Url);
            return true;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code of the web page's file chooser
        if (requestCode == 100) {
            if (filePathCallback != null) {
                // parseResult gives null when the chooser was cancelled, which tells the page that
                // no file was picked. The callback is then cleared so it is answered only once.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }

    class FileChooserChromeClient extends WebChromeClient {

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Kept on the activity so onActivityResult can answer it. Returning true commits to
            // calling it later, and the intent accepts any openable file type.
            PlaytimeUrlTrackingWebviewActivity.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, 100);
            return true;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlarmScheduler.setupActivity(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_valmenex_url_tracking_webview);
        noInternetLayout = findViewById(R.id.layoutNoInternet);
        lottieView = findViewById(R.id.ivLottieView);
        messageView = findViewById(R.id.tvMessage);

        // Missing extras give 0 for the ids and null for the urls.
        conversionId = getIntent().getIntExtra("conversionId", 0);
        this.destinationUrlMatchType = getIntent().getIntExtra("destination_url_match_type", 0);
        this.destinationUrl = getIntent().getStringExtra("destination_url");

        this.pageUrl = getIntent().getStringExtra("urlPage");
        this.webView = findViewById(R.id.webviewPage);

        this.webView.getSettings().setJavaScriptEnabled(true);
        // clearCache(true) below also drops disk files, so this cache-first mode only serves
        // resources fetched after that clear.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.clearCache(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        // Blocks http resources inside an https page.
        this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        this.webView.setWebChromeClient(new com.valmenex.activity.FileChooserChromeClient(this));

        webView.addJavascriptInterface(new DeviceInfoJsBridge(this), "Android");

        this.webView.setWebViewClient(new com.valmenex.activity.PlaytimeWebViewClient(this));
        // The page is set up offline too, so ConnectionStatusHandler can load it when the network returns.
        if (AlarmScheduler.isNetworkAvailable(this)) {
            this.webView.loadUrl(this.pageUrl);
        } else {
            AlarmScheduler.showMessage(this, "No internet connection");
        }

        new VpnDetector(this, new ConnectionStatusHandler(this)).registerNetworkCallback();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                // Destroyed and then nulled so that later null checks skip it. The try keeps a
                // failure here from propagating out of onDestroy.
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

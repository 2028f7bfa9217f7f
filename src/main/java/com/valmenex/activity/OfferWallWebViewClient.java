package com.valmenex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmenex.AlarmScheduler;

/**
 * Routes app links out of the web view and tracks whether the current page has finished loading.
 */
public final class OfferWallWebViewClient extends WebViewClient {

    public final PlaytimeOfferWallActivity activity;

    public OfferWallWebViewClient(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        try {

            // Any navigation marks the page as not ready until onPageFinished runs again.
            activity.pageReady = false;

            if (url.startsWith("intent://")) {

                try {

                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    // The page can only open activities that accept browsable intents. It cannot
                    // pick the target component or selector, and cannot hand out URI read or write
                    // access.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                    if (intent.resolveActivity(activity.getPackageManager()) != null) {

                        activity.startActivity(intent);
                        return true;

                    } else {

                        // When no app handles the intent, its fallback URL loads in this web view
                        // if it is an http or https address. Otherwise the result of launching the
                        // intent's package is returned.
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");

                        if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {

                            if (AlarmScheduler.isNetworkAvailable(activity)) {

                                activity.webView.loadUrl(fallbackUrl);

                            } else {

                                AlarmScheduler.showMessage(activity, "No internet connection");
                            }

                            return true;
                        }

                        return AlarmScheduler.launchPackage(activity, intent.getPackage());
                    }

                } catch (Exception ignored) { }
            }

            if (url.startsWith("market://")) {

                try {

                    // skips the "market://details?id=" prefix
                    String packageName = url.substring(20);

                    if (packageName.contains("&")) {

                        packageName = packageName.substring(0, packageName.indexOf("&"));
                    }

                    return AlarmScheduler.launchPackage(activity, packageName);

                } catch (Exception ignored) { }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Returning false lets the web view load the URL itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);

        activity.pageReady = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        try {
            // hands the loaded page's HTML to the JavaScript bridge
            view.loadUrl("javascript:window.Android.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Page-finished steps run in order: dismiss the loader, swap the shimmer for the page,
        // fade out the loading view, then settle any deferred reload.
        AlarmScheduler.dismissLoader();

        activity.webView.post(new ShimmerHideTask(this));

        // The fade is skipped when the loading view is already hidden.
        if (activity.loadingView.getVisibility() == View.VISIBLE) {

            new Handler(Looper.getMainLooper()).postDelayed(
                    new FadeOutTask(this), 100L);
        }

        // pageReady is set before the deferred reload is checked. The flag is then cleared whether
        // or not a reload was posted.
        activity.pageReady = true;

        if (activity.pendingReload) {

            new Handler(Looper.getMainLooper()).postDelayed(new OfferWallRetryTask(this),
                    300L);
        }

        activity.pendingReload = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // This overload also reports failed subresources; only a failed main page is replaced. The
        // asset page is not loaded again while it is showing, so a failure of the asset itself
        // cannot loop. A null current URL is skipped.
        super.onReceivedError(view, request, error);

        if (request.isForMainFrame() && activity.webView.getUrl() != null
                && !activity.webView.getUrl().equals(AlarmScheduler.NO_INTERNET_PAGE)) {

            activity.webView.loadUrl(AlarmScheduler.NO_INTERNET_PAGE);
        }
    }

    /**
     * Returning true tells the platform the app handled the render crash, so the app process is
     * not killed. The web view died with its renderer and can't be used again, so the screen is
     * recreated, which destroys it and builds a new one.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

        try {

            if (!AlarmScheduler.isNetworkAvailable(activity)) {

                AlarmScheduler.showMessage(activity, "No internet connection");
            }

            activity.recreate();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return true;
    }
}

package com.valmenex.activity;

import android.content.Intent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmenex.AlarmScheduler;
import com.valmenex.UrlTrackingTask;

public final class PlaytimeWebViewClient extends WebViewClient {

    public final PlaytimeUrlTrackingWebviewActivity activity;

    public PlaytimeWebViewClient(PlaytimeUrlTrackingWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // A null or empty destinationUrl turns tracking off, and any match type other than 1 or 2
        // tracks nothing.
        if (!AlarmScheduler.isNullOrEmpty(activity.destinationUrl)) {

            if (activity.destinationUrlMatchType == 1 && activity.destinationUrl.equals(url)) {
                if (AlarmScheduler.isNetworkAvailable(activity)) {
                    // A task starts only while online; offline, the user is told, and this code
                    // does not retry the match later.
                    new UrlTrackingTask(activity.conversionId, activity, url);
                } else {
                    AlarmScheduler.showMessage(activity, "No internet connection");
                }
            } else if (activity.destinationUrlMatchType == 2) {
                String[] destinationUrls = activity.destinationUrl.split(",");

                for (String destinationUrlItem : destinationUrls) {
                    if (url.contains(destinationUrlItem)) {
                        if (AlarmScheduler.isNetworkAvailable(activity)) {
                            new UrlTrackingTask(activity.conversionId, activity, url);
                        } else {
                            AlarmScheduler.showMessage(activity, "No internet connection");
                        }
                        // Stopping at the first matching item means one page load starts at most
                        // one task.
                        break;
                    }
                }
            }
        }

        // The loader is dismissed outside the destination check, so it closes after every page.
        AlarmScheduler.dismissLoader();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        try {
            if (!AlarmScheduler.isNetworkAvailable(activity)) {
                // The message is only informational; the screen is recreated whether or not the
                // network is up.
                AlarmScheduler.showMessage(activity, "No internet connection");
            }
            activity.recreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true reports the renderer crash as handled, so the app process is not killed
        // with it. The web view died with its renderer and can't be used again, so the screen is
        // recreated, which destroys it and builds a new one.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Adding BROWSABLE and clearing the component and selector limit the intent to
                    // activities that accept links from a browser, so the page cannot name an
                    // exact target component.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // When no app can handle the intent, the browser_fallback_url extra is tried,
                    // then the package named by the intent.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                        return true;
                    } else {
                        // Only an http or https fallback loads in this web view.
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
                } catch (Exception e) {
                    // If the URL cannot be parsed, false lets the web view handle it.
                    return false;
                }
            } else if (url.startsWith("market://")) {
                try {
                    String packageName = url.substring(20);
                    if (packageName.contains("&")) {
                        packageName = packageName.substring(0, packageName.indexOf("&"));
                    }
                    return AlarmScheduler.launchPackage(activity, packageName);
                } catch (Exception e) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other scheme, including http and https, loads in the web view as usual.
        return false;
    }
}

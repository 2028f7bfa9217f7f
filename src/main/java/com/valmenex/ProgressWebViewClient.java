/*
 * Store and intent links are turned into intents and started through
 * AlarmScheduler.dialogActivity, and then the loader closes. Any other URL loads in the web view.
 */
package com.valmenex;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the loader dialog: store and app links leave the web view and close the
 * loader.
 */
public final class ProgressWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("market://") || url.startsWith("intent://") || url.startsWith("https://play.google.com/")) {
            try {
                Intent intent = url.startsWith("intent://") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, only browsable handlers that match the
                // intent can receive it.
                intent.setComponent(null);
                intent.setSelector(null);
                if (AlarmScheduler.dialogActivity != null) {
                    AlarmScheduler.dialogActivity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when starting the intent failed or no activity is set.
            AlarmScheduler.dismissLoader();
            return true;
        }
        return false;
    }
}

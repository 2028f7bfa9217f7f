/*
 * Handles the offer page's file inputs by starting the system picker and parking the web view's
 * callback on the activity. The activity's onActivityResult answers that callback for request code
 * 100.
 */
package com.valmenex.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valmenex.AlarmScheduler;

public final class OfferWallChromeClient extends WebChromeClient {
    public final PlaytimeOfferWallActivity activity;

    public OfferWallChromeClient(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        activity.fileChooserOpened = true;
        // A callback still pending is answered with null first, so every request the web view made
        // gets exactly one answer.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
        activity.filePathCallback = filePathCallback;

        Intent intent = fileChooserParams.createIntent();
        try {
            activity.startActivityForResult(intent, 100);
            return true;
        } catch (ActivityNotFoundException e) {
            activity.filePathCallback = null;
            AlarmScheduler.showMessage(activity, "Cannot Open File Chooser");
            return false;
        }
    }
}

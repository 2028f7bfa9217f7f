/*
 * Answers file-input requests from the web page by launching the chooser intent that the WebView
 * builds, and parks the page's callback on the activity until a result for request code 100 comes
 * back.
 */
package com.valmenex.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valmenex.AlarmScheduler;

public final class FileChooserChromeClient extends WebChromeClient {

    public final PlaytimeUrlTrackingWebviewActivity activity;

    public FileChooserChromeClient(PlaytimeUrlTrackingWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The WebView waits for each callback to be answered once, so a pending one is cancelled
        // with null before it is replaced.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }

        activity.filePathCallback = filePathCallback;

        Intent intent = fileChooserParams.createIntent();
        try {
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // Returning false tells the WebView that no chooser opened, so the stored callback is
            // dropped without being answered.
            activity.filePathCallback = null;
            AlarmScheduler.showMessage(activity, "Cannot Open File Chooser");
            return false;
        }

        return true;
    }
}

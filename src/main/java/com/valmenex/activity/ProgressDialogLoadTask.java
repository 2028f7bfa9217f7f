/*
 * Shows a full-screen progress dialog whose content is a web view loading the given URL, then
 * starts the loader timeout. The dialog, its activity and its web view are kept in static fields
 * on AlarmScheduler, where dismissLoader and the timeout reach them. A null URL does nothing, and
 * no network shows a message.
 */
package com.valmenex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.valmenex.AlarmScheduler;
import com.valmenex.ProgressWebViewClient;
import com.valmenex.R;

public final class ProgressDialogLoadTask implements Runnable {

    public final OfferWallBridge owner;
    public final String url;

    public ProgressDialogLoadTask(OfferWallBridge owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {

        if (AlarmScheduler.isNetworkAvailable(owner.activity)) {

            if (url != null) {

                Activity activity = owner.activity;

                // The activity is stored alongside the dialog in AlarmScheduler's static state.
                AlarmScheduler.dialogActivity = activity;
                // The Theme_Light dialog fills the screen, and the translucent background colour
                // lets the activity show through.
                AlarmScheduler.progressDialog = new Dialog(activity,
                        android.R.style.Theme_Light);

                AlarmScheduler.progressDialog.getWindow()
                        .setBackgroundDrawableResource(R.color.black_transparent);
                // requestWindowFeature has to come before setContentView, which is why the layout
                // is set after the window setup.
                AlarmScheduler.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AlarmScheduler.progressDialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Back or a tap outside dismisses the loader.
                AlarmScheduler.progressDialog.setCancelable(true);
                AlarmScheduler.progressDialog.setCanceledOnTouchOutside(true);
                AlarmScheduler.progressDialog.setContentView(R.layout.dialog_valmenex_progressbar);

                AlarmScheduler.loaderWebView =
                        AlarmScheduler.progressDialog.findViewById(R.id.webloader);

                // A dialog shown on a finishing activity would fail to attach its window, so
                // showing is skipped while the web view below is still set up.
                if (!activity.isFinishing() && !AlarmScheduler.progressDialog.isShowing()) {

                    AlarmScheduler.progressDialog.show();
                }

                AlarmScheduler.loaderWebView.getSettings().setJavaScriptEnabled(true);
                AlarmScheduler.loaderWebView.setWebViewClient(new ProgressWebViewClient());
                AlarmScheduler.loaderWebView.loadUrl(url);

                // Pending callbacks from an earlier loader, such as its timeout, are dropped
                // before a new timeout starts.
                if (AlarmScheduler.loaderHandler != null) {

                    AlarmScheduler.loaderHandler.removeCallbacksAndMessages(null);
                }

                AlarmScheduler.startLoaderTimeout();
            }

        } else {

            AlarmScheduler.showMessage(owner.activity, "No internet connection");
        }
    }
}

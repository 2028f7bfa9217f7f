/*
 * Receives package broadcasts and hands the changed package name to ForegroundServiceStarter. It
 * skips broadcasts that are part of an app being replaced.
 */
package com.valmenex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmenex.ForegroundServiceStarter;

public final class PackageChangeReceiver extends BroadcastReceiver {

    public final PlaytimeOfferWallActivity activity;

    public PackageChangeReceiver(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // EXTRA_REPLACING is present when an add or remove is part of an update, so only real
        // installs and removals go on.
        if (!intent.getExtras().containsKey(Intent.EXTRA_REPLACING)) {

            try {

                ForegroundServiceStarter starter =
                        new ForegroundServiceStarter(activity);

                // The data URI reads "package:<name>", and removing the scheme leaves the bare
                // package name.
                starter.handlePackageEvent(intent.getData().toString()
                        .replace("package:", ""));

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}

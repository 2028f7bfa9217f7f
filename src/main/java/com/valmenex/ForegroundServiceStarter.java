package com.valmenex;

import android.content.Context;

import com.valmenex.database.PartnerAppsDatabase;

/**
 * Holds the click store, starts usage tracking and matches installed packages to stored clicks.
 */
public final class ForegroundServiceStarter {
    public final PartnerAppsDao dao;

    public ForegroundServiceStarter(Context context) {
        dao = PartnerAppsDatabase.getInstance(context).partnerAppsDao();
    }

    public static void start(Context context) {
        UsageTrackingManager.ensureTracking(context);
    }

    public void handlePackageEvent(String packageName) {
        new PartnerAppLoadTask(dao).execute(packageName);
    }
}

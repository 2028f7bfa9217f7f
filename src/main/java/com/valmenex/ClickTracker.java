/*
 * An AsyncTask that inserts the PartnerApps records given to execute through the DAO on a
 * background thread, with no result.
 */
package com.valmenex;

import android.os.AsyncTask;

import com.valmenex.database.PartnerApps;

/**
 * Stores offer clicks in the background.
 */
public final class ClickTracker extends AsyncTask<PartnerApps, Void, Void> {
    public final PartnerAppsDao dao;

    public ClickTracker(PartnerAppsDao dao) {
        this.dao = dao;
    }

    @Override
    protected Void doInBackground(PartnerApps... partnerApps) {
        dao.insert(partnerApps);
        return null;
    }
}

/*
 * Loads the most recent PartnerApps row for a package id on a background thread and, when one is
 * found, sends a PartnerAppRequest for it. doInBackground takes the package id as its first
 * argument and runs a Room query through the DAO's database. It maps the first row into a
 * PartnerApps object and stores it, with the id, in the task's fields. When the row's package id
 * matches, it starts the request if the network is available and otherwise shows a no-connection
 * message.
 */
package com.valmenex;

import android.database.Cursor;
import android.os.AsyncTask;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valmenex.database.PartnerApps;

public final class PartnerAppLoadTask extends AsyncTask<String, Void, Void> {

    public String packageId;
    public PartnerApps partnerApp;
    public final PartnerAppsDao dao;

    public PartnerAppLoadTask(final PartnerAppsDao partnerAppDao) {
        this.dao = partnerAppDao;
    }

    @Override
    public Void doInBackground(String... strings) {
        // Only the first argument is used; executing with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        packageId = strings[0];
        // The cast requires the generated PartnerAppsDaoImpl, whose database field runs the query;
        // any other PartnerAppsDao implementation throws ClassCastException.
        final PartnerAppsDaoImpl daoImpl = (PartnerAppsDaoImpl) this.dao;

        // Load the most recently clicked entry for the package.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PartnerApps WHERE package_id = ? ORDER BY click_time DESC", 1);
        // A null id is bound as SQL NULL, and package_id = NULL never matches in SQL, so the query
        // returns no rows and partnerApp ends up null.
        if (packageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageId);
        }
        // Room throws if this runs inside a suspending transaction; the query then runs without
        // copying the cursor and without a cancellation signal.
        daoImpl.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(daoImpl.database, query, false, null);
        PartnerApps apps;
        try {
            // Indices are looked up by column name, so the mapping does not depend on column
            // order; a missing column throws IllegalArgumentException.
            final int taskOfferIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_offer_id");
            final int taskOfferNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_offer_name");
            final int packageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_id");
            final int isInstalledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_installed");
            final int installTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "install_time");
            final int conversionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conversion_id");
            final int lastCompletionTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_completion_time");
            final int offerTypeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offer_type_id");
            final int isTargetEventCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_target_event_completed");
            final int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
            final int clickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "click_time");
            final int destinationUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "destination_url");
            final int destinationUrlMatchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "destination_url_match_type");
            // Only the first row is read, which is the latest click_time because of the ORDER BY;
            // an empty result leaves apps null.
            if (cursor.moveToFirst()) {
                final int taskOfferId = cursor.getInt(taskOfferIdIndex);
                final String taskOfferName = cursor.isNull(taskOfferNameIndex) ? null : cursor.getString(taskOfferNameIndex);
                final String appPackageId = cursor.isNull(packageIdIndex) ? null : cursor.getString(packageIdIndex);
                final int isInstalled = cursor.getInt(isInstalledIndex);
                final String installTime = cursor.isNull(installTimeIndex) ? null : cursor.getString(installTimeIndex);
                final int conversionId = cursor.getInt(conversionIdIndex);
                final String lastCompletionTime = cursor.isNull(lastCompletionTimeIndex) ? null : cursor.getString(lastCompletionTimeIndex);
                final String offerTypeId = cursor.isNull(offerTypeIdIndex) ? null : cursor.getString(offerTypeIdIndex);
                final int isCompleted = cursor.getInt(isCompletedIndex);
                final String destinationUrl = cursor.isNull(destinationUrlIndex) ? null : cursor.getString(destinationUrlIndex);
                final int destinationUrlMatchType = cursor.getInt(destinationUrlMatchTypeIndex);
                apps = new PartnerApps(taskOfferId, taskOfferName, appPackageId, isInstalled, installTime, conversionId,
                        lastCompletionTime, offerTypeId, isCompleted, destinationUrl, destinationUrlMatchType);
                // These two columns are not constructor arguments, so they are set on the object
                // after it is built.
                apps.is_target_event_completed = cursor.getInt(isTargetEventCompletedIndex);
                apps.click_time = cursor.getLong(clickTimeIndex);
            } else {
                apps = null;
            }
        } finally {
            // Runs even when mapping throws, so the cursor is always closed and the query handed
            // back to Room.
            cursor.close();
            query.release();
        }
        this.partnerApp = apps;

        // The request is only made for a row whose package_id is non-empty and equal to the
        // requested id.
        if (this.partnerApp != null && !AlarmScheduler.isNullOrEmpty(this.partnerApp.package_id) && this.partnerApp.package_id.equals(packageId)) {
            if (AlarmScheduler.isNetworkAvailable(ValmeNex.getInstance().getContext())) {
                // The request object is only constructed here; no reference to it is kept.
                new PartnerAppRequest(ValmeNex.getInstance().getContext(), packageId, partnerApp, partnerApp.task_offer_id);
            } else {
                AlarmScheduler.showMessage(ValmeNex.getInstance().getContext(), "No internet connection");
            }
        }

        return null;
    }
}

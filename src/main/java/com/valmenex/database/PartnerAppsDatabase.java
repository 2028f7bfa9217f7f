/*
 * Opens one Room database file, valmenex_partner_apps, per process, with PartnerApps as its only
 * table at schema version 1. getInstance uses double-checked locking on the volatile field so that
 * only the first caller builds it, and it builds from the application context so no activity is
 * held.
 */
package com.valmenex.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmenex.PartnerAppsDao;

/**
 * The click store.
 */
@Database(entities = {PartnerApps.class}, version = 1, exportSchema = false)
public abstract class PartnerAppsDatabase extends RoomDatabase {
    private static volatile PartnerAppsDatabase instance;

    public abstract PartnerAppsDao partnerAppsDao();

    public static PartnerAppsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (PartnerAppsDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), PartnerAppsDatabase.class, "valmenex_partner_apps").build();
                }
            }
        }
        return instance;
    }
}

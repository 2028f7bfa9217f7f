/*
 * Builds the SQLite side of PartnerAppsDatabase: the open helper that creates the PartnerApps
 * table, the invalidation tracker over that table and the lazily made DAO. Room's builder finds
 * this class by the _Impl name it expects, so the name must stay as it is. The table SQL has to
 * match the PartnerApps fields column for column.
 */
package com.valmenex.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valmenex.PartnerAppsDao;
import com.valmenex.PartnerAppsDaoImpl;

/**
 * The database's implementation, written as Room's compiler writes it (Room finds it by name).
 */
public final class PartnerAppsDatabase_Impl extends PartnerAppsDatabase {
    /**
     * Volatile so the double-checked creation in partnerAppsDao publishes a fully built DAO.
     */
    private volatile PartnerAppsDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version 1 has to agree with the @Database version, and "partner_apps_1"
        // is the identity hash that RoomOpenHelper checks against the one stored in the file.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Int and long fields become INTEGER NOT NULL, strings become nullable TEXT, and
                // task_offer_id is the primary key; a change to PartnerApps needs this SQL changed
                // with it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PartnerApps` (`task_offer_id` INTEGER NOT NULL, `task_offer_name` TEXT, "
                        + "`package_id` TEXT, `is_installed` INTEGER NOT NULL, `install_time` TEXT, `conversion_id` INTEGER NOT NULL, "
                        + "`last_completion_time` TEXT, `offer_type_id` TEXT, `is_target_event_completed` INTEGER NOT NULL, "
                        + "`is_completed` INTEGER NOT NULL, `click_time` INTEGER NOT NULL, `destination_url` TEXT, "
                        + "`destination_url_match_type` INTEGER NOT NULL, PRIMARY KEY(`task_offer_id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `PartnerApps`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Hands the opened database to RoomDatabase and starts change tracking on every
                // open, before the tracker can watch PartnerApps.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "partner_apps_1");
        // Passes the delegate to the configured SQLite helper factory under the database's name.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openHelper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watches PartnerApps, so observers of queries on it are told about writes.
        return new InvalidationTracker(this, "PartnerApps");
    }

    @Override
    public void clearAllTables() {
        // Empties the data through the DAO; PartnerApps is the only table, so this clears the
        // whole database.
        partnerAppsDao().deleteAll();
    }

    @Override
    public PartnerAppsDao partnerAppsDao() {
        // Double-checked locking on this instance, so all callers share one DAO.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new PartnerAppsDaoImpl(this);
                }
            }
        }
        return dao;
    }
}

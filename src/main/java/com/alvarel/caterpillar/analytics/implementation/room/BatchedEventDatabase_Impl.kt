/*
 * Supplies the concrete database behind BatchedEventDatabase. It creates the open helper that
 * makes the event_records table at schema version 1, registers that table with the invalidation
 * tracker, hands out one EventDao_Impl bound to itself, and can empty the table. Room calls
 * createOpenHelper and createInvalidationTracker while the database is built, and the DAO is made
 * on its first request.
 */
package com.alvarel.caterpillar.analytics.implementation.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Written by hand in the form of Room's generated code (this build runs no annotation processor).
 */
class BatchedEventDatabase_Impl : BatchedEventDatabase() {
    private val eventDao by lazy { EventDao_Impl(this) }

    override fun eventDao(): EventDao = eventDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The same identity hash is passed as both the expected and the legacy hash, and
        // onValidateSchema below reports every existing schema as valid.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_EVENT_RECORDS)
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `event_records`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Runs on each open so the invalidation tracker made by createInvalidationTracker
                // can observe event_records on this connection.
                internalInitInvalidationTracker(db)
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase) =
                RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() =
        InvalidationTracker(this, HashMap(), HashMap(), "event_records")

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        db.execSQL("DELETE FROM `event_records`")
    }

    private companion object {
        /**
         * Column names, types and nullness must match EventRecord's annotations; changing one side
         * means changing the other, the version and the identity hash together.
         */
        const val CREATE_EVENT_RECORDS = "CREATE TABLE IF NOT EXISTS `event_records` (`app_key` TEXT NOT NULL, " +
            "`events_json` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
        const val IDENTITY_HASH = "event_records_v1"
    }
}

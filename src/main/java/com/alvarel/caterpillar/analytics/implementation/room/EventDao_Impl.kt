/*
 * Runs EventDao's statements against the database it is given and wraps each write in a
 * transaction. Inserts and deletes go through Room adapters that bind an EventRecord's fields to a
 * prepared statement. Reads map each cursor row back to an EventRecord with its stored id.
 */
package com.alvarel.caterpillar.analytics.implementation.room

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.alvarel.caterpillar.analytics.EventRecord

/** Written by hand in the form of Room's generated DAO code. */
class EventDao_Impl(private val db: RoomDatabase) : EventDao {
    private val insertionAdapter = object : EntityInsertionAdapter<EventRecord>(db) {
        override fun createQuery() =
            "INSERT OR ABORT INTO `event_records` (`app_key`,`events_json`,`id`) VALUES (?,?,nullif(?, 0))"

        override fun bind(statement: SupportSQLiteStatement?, entity: EventRecord) {
            statement!!.bindString(1, entity.appKey)
            statement.bindString(2, entity.eventsJson)
            statement.bindLong(3, entity.id)
        }
    }

    private val deletionAdapter = object : EntityDeletionOrUpdateAdapter<EventRecord>(db) {
        // Only the id is bound, so a record's appKey and eventsJson play no part in which row is
        // removed.
        override fun createQuery() = "DELETE FROM `event_records` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: EventRecord) {
            statement.bindLong(1, entity.id)
        }
    }

    override fun insert(record: EventRecord) {
        db.runInTransaction { insertionAdapter.insert(record) }
    }

    override fun getByAppKey(appKey: String): List<EventRecord> =
        db.query("SELECT * FROM event_records WHERE app_key = ? ORDER BY id", arrayOf(appKey)).use { cursor ->
            val appKeyIndex = cursor.getColumnIndexOrThrow("app_key")
            val eventsJsonIndex = cursor.getColumnIndexOrThrow("events_json")
            val idIndex = cursor.getColumnIndexOrThrow("id")
            val records = ArrayList<EventRecord>(cursor.count)
            while (cursor.moveToNext()) {
                records.add(EventRecord(cursor.getString(appKeyIndex), cursor.getString(eventsJsonIndex), cursor.getLong(idIndex)))
            }
            records
        }

    /**
     * handleMultiple runs the delete once per record; the transaction makes them one unit, so if
     * one throws none of the deletes is kept.
     */
    override fun delete(records: List<EventRecord>) {
        db.runInTransaction { deletionAdapter.handleMultiple(records) }
    }
}

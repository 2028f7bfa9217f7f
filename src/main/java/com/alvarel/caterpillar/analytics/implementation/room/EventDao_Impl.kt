package com.alvarel.caterpillar.analytics.implementation.room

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

    override fun insert(record: EventRecord) {
        db.runInTransaction { insertionAdapter.insert(record) }
    }
}

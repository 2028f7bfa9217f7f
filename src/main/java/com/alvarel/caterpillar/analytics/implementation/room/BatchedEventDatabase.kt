/*
 * Declares the Room database of stored event batches, with the event_records entity at schema
 * version 1, and a builder that opens it under a fixed file name.
 */
package com.alvarel.caterpillar.analytics.implementation.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.alvarel.caterpillar.analytics.EventRecord

/** The analytics store; Room finds BatchedEventDatabase_Impl beside it. */
@Database(entities = [EventRecord::class], version = 1)
abstract class BatchedEventDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao

    companion object {
        const val NAME = "batched_events.db"

        /**
         * Each call returns a new database object on the same file, so a caller builds it once and
         * keeps it.
         */
        fun build(context: Context): BatchedEventDatabase =
            Room.databaseBuilder(context, BatchedEventDatabase::class.java, NAME).build()
    }
}

/*
 * Declares three operations on stored batches: insert one row, read every row of an app key in id
 * order, and delete the given rows.
 */
package com.alvarel.caterpillar.analytics.implementation.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.alvarel.caterpillar.analytics.EventRecord

@Dao
interface EventDao {
    @Insert
    fun insert(record: EventRecord)

    @Query("SELECT * FROM event_records WHERE app_key = :appKey ORDER BY id")
    fun getByAppKey(appKey: String): List<EventRecord>

    @Delete
    fun delete(records: List<EventRecord>)
}

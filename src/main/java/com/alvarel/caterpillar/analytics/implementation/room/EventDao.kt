package com.alvarel.caterpillar.analytics.implementation.room

import androidx.room.Dao
import androidx.room.Insert
import com.alvarel.caterpillar.analytics.EventRecord

@Dao
interface EventDao {
    @Insert
    fun insert(record: EventRecord)
}

package com.alvarel.caterpillar.analytics

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One stored batch: the JSON array of its events, keyed by the app key. */
@Entity(tableName = "event_records")
data class EventRecord(
    @ColumnInfo(name = "app_key") val appKey: String,
    @ColumnInfo(name = "events_json") val eventsJson: String,
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
)

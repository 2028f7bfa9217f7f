/*
 * Persists a signal batch as one database record holding the app key and the list's JSON.
 */
package com.alvarel.caterpillar.analytics

import com.google.gson.Gson
import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase
import java.util.UUID

internal class SaveEventBatchJob(
    private val db: BatchedEventDatabase,
    private val gson: Gson,
    private val appKey: String,
    private val list: List<HoneycombSignal>,
) : ScheduledJob {

    override suspend fun doJob(): JobResult {
        val eventsJson = gson.toJson(list)
        db.eventDao().insert(EventRecord(appKey, eventsJson))
        // The success ID is a fresh random UUID, not taken from the insert.
        return JobResult.Success(UUID.randomUUID().toString())
    }
}

package com.alvarel.caterpillar.analytics

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.util.TimeZone
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

internal class SendEventsJob(
    private val db: BatchedEventDatabase,
    private val gson: Gson,
    private val appKey: String,
    private val appInfo: AppInfo,
    private val service: HoneyCombService,
) : ScheduledJob {

    override suspend fun doJob(): JobResult {
        // Every stored batch of this app goes out as one payload: the app and geo fields, then the events.
        val records = db.eventDao().getByAppKey(appKey)
        val events = JsonArray()
        records.forEach { events.addAll(JsonParser.parseString(it.eventsJson).asJsonArray) }
        val payload = gson.toJsonTree(appInfo).asJsonObject
        gson.toJsonTree(GeoLog(TimeZone.getDefault().id)).asJsonObject.entrySet()
            .forEach { (name, value) -> payload.add(name, value) }
        payload.add("events", events)
        val (iv, cipherText) = PayloadEncrypter.encrypt(appKey, gson.toJson(payload))
        val result = suspendCoroutine { continuation ->
            service.sendEvents(mapOf("iv" to iv, "payload" to cipherText))
                .enqueue(ContinuationCallback(continuation, UUID.randomUUID().toString()))
        }
        // A failure keeps the rows, so the next upload sends them again.
        if (result is JobResult.Success) {
            db.eventDao().delete(records)
        }
        return result
    }
}

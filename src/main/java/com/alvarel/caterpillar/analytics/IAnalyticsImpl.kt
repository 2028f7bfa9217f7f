package com.alvarel.caterpillar.analytics

import android.content.Context
import android.os.Bundle
import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.UUID

/**
 * The analytics service: logged events go to the batcher, and start() stores each batch the
 * batcher hands on as one row, through a SaveEventBatchJob on the worker pool, then sends the stored
 * rows through a SendEventsJob.
 */
class IAnalyticsImpl(context: Context) {
    private val appKey: String = context.packageName
    private val sessionId = UUID.randomUUID().toString()
    private val gson = Gson()
    private val db = BatchedEventDatabase.build(context)
    private val batcher = EventBatcher()
    private val workerManager = WorkerManager(CoroutineScope(SupervisorJob() + Dispatchers.IO), 1, null)
    private val appInfo = context.packageManager.getPackageInfo(appKey, 0).let {
        @Suppress("DEPRECATION")
        AppInfo(it.versionCode, it.versionName.orEmpty(), appKey)
    }
    // Built at the first upload, so the events server's setting is read then.
    private val service by lazy { RetrofitHolder().service() }

    fun logEvent(name: String, params: Bundle) {
        batcher.addEvent(HoneycombSignal(name, sessionId, params.toMap()))
    }

    suspend fun start() {
        batcher.eventReceiver.collect { batch ->
            workerManager.enqueue(SaveEventBatchJob(db, gson, appKey, batch))
            workerManager.enqueue(SendEventsJob(db, gson, appKey, appInfo, service))
        }
    }
}

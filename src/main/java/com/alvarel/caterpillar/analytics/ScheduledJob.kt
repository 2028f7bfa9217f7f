package com.alvarel.caterpillar.analytics

/** A unit of work that WorkerManager runs on one of its runners. */
interface ScheduledJob {
    suspend fun doJob(): JobResult
}

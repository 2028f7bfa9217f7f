package com.alvarel.caterpillar.analytics

/** Outcome of a ScheduledJob; the message identifies the job or its result. */
sealed class JobResult {
    data class Success(val message: String) : JobResult()

    data class Failure(val message: String) : JobResult()
}

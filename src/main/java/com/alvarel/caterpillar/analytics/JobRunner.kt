package com.alvarel.caterpillar.analytics

import kotlinx.coroutines.CancellationException

/** Runs one job at a time for WorkerManager; a job that throws ends as a Failure. */
internal class JobRunner {
    suspend fun execute(job: ScheduledJob): JobResult =
        try {
            job.doJob()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            JobResult.Failure(e.toString())
        }
}

/*
 * Runs queued jobs on at most workerCount runners in jobScope: a dispatch loop pairs each pending
 * job with a free runner and launches it, then forwards the result to the optional channel and
 * returns the runner to the pool.
 */
package com.alvarel.caterpillar.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class WorkerManager(
    private val jobScope: CoroutineScope,
    workerCount: Int,
    resultChannel: Channel<JobResult>?,
) {
    /**
     * Idle runners; its capacity matches the number of runners created, so returning one never
     * waits for space.
     */
    private val freeRunners: Channel<JobRunner> = Channel(workerCount)
    /**
     * Unlimited, so enqueue never suspends.
     */
    private val pendingJobs: Channel<ScheduledJob> = Channel(Channel.UNLIMITED)
    private val jobs = ArrayList<Job>()

    init {
        jobScope.launch {
            // One runner per worker slot; a job only starts once a runner is free.
            repeat(workerCount) {
                jobScope.launch {
                    freeRunners.send(JobRunner())
                }
            }
            // A job is awaited before a runner, so runners stay in the pool while the queue is
            // empty.
            var job: ScheduledJob = pendingJobs.receive()
            var runner: JobRunner = freeRunners.receive()

            while (true) {
                val currentRunner = runner
                val currentJob = job
                val currentJobInstance = launch {
                    val result: JobResult = currentRunner.execute(currentJob)
                    // Sent from separate coroutines so a slow result consumer never delays freeing
                    // the runner.
                    jobScope.launch {
                        resultChannel?.send(result)
                    }
                    jobScope.launch {
                        freeRunners.send(currentRunner)
                    }
                }
                // Finished jobs are dropped so the list only holds those still running.
                jobs.removeAll { it.isCompleted }
                jobs.add(currentJobInstance)
                job = pendingJobs.receive()
                runner = freeRunners.receive()
            }
        }
    }

    internal suspend fun enqueue(job: ScheduledJob) {
        pendingJobs.send(job)
    }
}

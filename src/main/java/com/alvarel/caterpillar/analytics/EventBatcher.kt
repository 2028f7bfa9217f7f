/*
 * Groups signals into batches and publishes each batch through a flush job. addEvent sends each
 * event into an unbounded channel from a background coroutine. A loop started in init receives
 * those events and appends them to the pending list while holding the mutex. It flushes when the
 * list reaches batchSize, or when the timeout passes with no event arriving.
 */
package com.alvarel.caterpillar.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class EventBatcher(timeout: Long = 3000L, private val batchSize: Int = 10) {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()
    private var pendingEvents = ArrayList<HoneycombSignal>()
    val eventReceiver: MutableSharedFlow<List<HoneycombSignal>> = MutableSharedFlow(1, 10)

    private val incomingEvents: Channel<HoneycombSignal> = Channel(Channel.UNLIMITED)
    var batchId = ""
    fun addEvent(event: HoneycombSignal) {
        scope.launch {
            incomingEvents.send(event)
        }
    }
    private fun flushBatch() {
        // A timeout with nothing pending flushes nothing.
        if (pendingEvents.isEmpty()) {
            return
        }
        // The full list goes to the job and a fresh one takes its place, so new events never touch
        // a batch being sent.
        val eventsToSend = pendingEvents
        pendingEvents = ArrayList()
        scope.launch { FlushBatchJob(this@EventBatcher, eventsToSend)() }
    }
    init {
        // Flushes when the batch is full or when no event arrives within the timeout.
        scope.launch {
            while (true) {
                select<Unit> {
                    incomingEvents.onReceive { event ->
                        mutex.withLock {
                            pendingEvents.add(event)
                            // With the default batchSize of 10, the tenth event flushes at once
                            // without waiting for the timeout.
                            if (pendingEvents.size >= batchSize) {
                                flushBatch()
                            }
                        }
                    }
                    onTimeout(timeout) {
                        mutex.withLock {
                            flushBatch()
                        }
                    }
                }
            }
        }
    }
}

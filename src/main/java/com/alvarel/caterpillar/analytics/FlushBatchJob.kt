package com.alvarel.caterpillar.analytics

/** The flush coroutine's body: hands one batch to the batcher's receivers. */
internal class FlushBatchJob(
    private val batcher: EventBatcher,
    private val batch: ArrayList<HoneycombSignal>,
) {
    suspend operator fun invoke() {
        batcher.eventReceiver.emit(batch)
    }
}

/*
 * Acts as a no-argument callback that stamps the record's end time.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class ProbeLambda(private val record: SignalRecord) : () -> Unit {
    override fun invoke() = sample()
    fun sample() {
        record.endTime = ClockSource.now()
    }
}

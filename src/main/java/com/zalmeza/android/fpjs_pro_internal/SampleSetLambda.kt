/*
 * Acts as an Int callback that stores its value as the record's count and stamps lastSeen, with
 * one shared call-counted cache of process CPU time.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

internal class SampleSetLambda(private val record: SignalRecord) : (Int) -> Unit {
    override fun invoke(p: Int) = sample(p)
    fun sample(p: Int) {
        record.count = p
        record.lastSeen = ClockSource.now()
    }

    companion object {
        @JvmField
        var cachedCpuTime: Int = 0

        @JvmField
        var cpuTimeCalls: Int = 0

        /** Returns the process CPU time, re-read only once every 7433031 calls and cached otherwise. */
        @JvmStatic
        fun nextCpuTime(): Int {
            val calls = cpuTimeCalls
            cpuTimeCalls = calls + 1
            // The old count is tested, so call 0 and every 7433031st call after it refresh the
            // cache.
            if (calls % 7433031 != 0) {
                return cachedCpuTime
            }
            cachedCpuTime = Process.getElapsedCpuTime().toInt()
            return cachedCpuTime
        }
    }
}

/*
 * Acts as an Int callback that stamps the record's lastUpdated time, and shares one call-counted
 * cache of total runtime memory.
 */
package com.zalmeza.android.fpjs_pro_internal

class CounterSampleLambda(private val record: SignalRecord) : (Int) -> Unit {
    override fun invoke(p: Int) = sample(p)
    fun sample(p: Int) {
        record.lastUpdated = ClockSource.now()
    }

    companion object {
        @JvmField
        var memoryCalls: Int = 0

        @JvmField
        var cachedMemory: Int = 0

        /** Returns the runtime's total memory, re-read only once every 9750218 calls and cached otherwise. */
        @JvmStatic
        fun nextMemory(): Int {
            val calls = memoryCalls
            memoryCalls = calls + 1
            // Count 0 reads fresh, counts 1 through 9750217 return the cache, and count 9750218
            // reads again.
            if (calls % 9750218 != 0) {
                return cachedMemory
            }
            cachedMemory = Runtime.getRuntime().totalMemory().toInt()
            return cachedMemory
        }
    }
}

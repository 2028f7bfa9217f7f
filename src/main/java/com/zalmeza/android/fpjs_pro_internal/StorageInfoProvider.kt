/*
 * Reports total storage bytes from a StatFs that is obtained through
 * MemoryStorageInfoProvider.dispatch. The companion caches elapsed realtime as an Int, and that
 * value supplies several of the dispatch arguments.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.StatFs
import android.os.SystemClock

internal class StorageInfoProvider(private val provider: MemoryStorageInfoProvider) : () -> Long {

    override fun invoke(): Long = totalStorage()

    fun totalStorage(): Long {
        val args = arrayOf<Any?>(provider)
        // Each totalStorage call advances the shared counter by four. All four values match unless
        // one of the calls lands on a refresh.
        val first = cachedElapsedRealtime()
        val second = cachedElapsedRealtime()
        // Obtains the provider's StatFs through an indirect dispatch call
        val stat = MemoryStorageInfoProvider.dispatch(
            1378608058,
            first,
            cachedElapsedRealtime(),
            args,
            -1378608057,
            second,
            cachedElapsedRealtime(),
        ) as StatFs?
        return stat!!.totalBytes
    }

    companion object {
        @JvmField
        var elapsedCallCount = 0

        @JvmField
        var elapsedRealtime = 0

        // Refreshes the cached elapsed time on the first call and then once every 7234146 calls.
        @JvmStatic
        fun cachedElapsedRealtime(): Int {
            val count = elapsedCallCount
            // Counts 0 and 7234146 refresh the value, while all counts in between return the
            // cached one.
            val remainder = count % 7234146
            elapsedCallCount = count + 1
            if (remainder != 0) {
                return elapsedRealtime
            }
            // Elapsed time beyond Int.MAX_VALUE milliseconds, about 24.8 days, wraps when
            // converted to Int.
            elapsedRealtime = SystemClock.elapsedRealtime().toInt()
            return elapsedRealtime
        }
    }
}

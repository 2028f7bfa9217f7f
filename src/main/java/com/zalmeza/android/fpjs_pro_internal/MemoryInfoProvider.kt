/*
 * Reports the device's total RAM through an ActivityManager that is taken from
 * MemoryStorageInfoProvider. The companion keeps a cached uptime value, which is refreshed on a
 * call-count schedule.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.os.SystemClock

class MemoryInfoProvider(private val provider: MemoryStorageInfoProvider) : () -> Long {

    override fun invoke(): Long = totalMemory()

    fun totalMemory(): Long {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = MemoryStorageInfoProvider.getActivityManager(provider)
        // Throws NullPointerException if no ActivityManager is available.
        activityManager!!.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    companion object {
        @JvmField
        var uptime = 0

        @JvmField
        var uptimeCallCount = 0

        // Refreshes the cached uptime on the first call and then once every 5125858 calls.
        @JvmStatic
        fun cachedUptime(): Int {
            val count = uptimeCallCount
            // Counts 0 and 5125858 refresh the value, while counts 1 through 5125857 return the
            // cached one.
            val remainder = count % 5125858
            uptimeCallCount = count + 1
            if (remainder != 0) {
                return uptime
            }
            // Uptime beyond Int.MAX_VALUE milliseconds, about 24.8 days, wraps when converted to
            // Int.
            uptime = SystemClock.uptimeMillis().toInt()
            return uptime
        }
    }
}

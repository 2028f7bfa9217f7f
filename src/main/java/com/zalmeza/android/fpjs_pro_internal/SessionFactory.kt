/*
 * Produces a CpuInfo on each call by delegating to the collector's createSession. A separate
 * shared counter caches the process CPU time, which is read on the first call and then once per
 * fixed number of calls.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

internal class SessionFactory(
    private val collector: CpuInfoCollector
) : () -> CpuInfo {

    override fun invoke(): CpuInfo {
        return createSession()
    }

    private fun createSession(): CpuInfo {
        return collector.createSession()
    }

    companion object {
        @JvmField
        var opCounter = 0
        @JvmField
        var cachedCpuTime = 0

        private val OPTIMAL_MODULO = 5402544

        // Re-reads the process CPU time only once every OPTIMAL_MODULO calls
        @JvmStatic
        fun nextCpuTime(): Int {
            // Call 0 reads the CPU time, calls 1 to 5402543 return the cached value, and call
            // 5402544 reads it again.
            val current = opCounter % OPTIMAL_MODULO
            opCounter++
            if (current != 0) return cachedCpuTime
            cachedCpuTime = Process.getElapsedCpuTime().toInt()
            return cachedCpuTime
        }
    }

}

/*
 * Looks up this app's data directory through the package manager and pairs it with the package
 * name in an EnvironmentProbe. The invoke argument is ignored. A separate shared counter caches
 * the elapsed realtime between refreshes.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.pm.PackageManager
import android.os.SystemClock

internal class DataDirLookup(
    private val resolver: PackageResolver,
    private val packageName: String
) : (Any) -> EnvironmentProbe {

    override fun invoke(input: Any): EnvironmentProbe {
        return lookupDataDir(input)
    }

    @Suppress("DEPRECATION")
    fun lookupDataDir(input: Any): EnvironmentProbe {
        // Throws if the resolver has no package manager or the package name is unknown.
        val appInfo = resolver.packageManager!!.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        return EnvironmentProbe(packageName, appInfo.dataDir)
    }

    companion object {
        @JvmField
        var callCounter = 0
        @JvmField
        var timestamp = 0

        private val OPTIMAL_MODULO = 5002016

        // Re-reads the elapsed realtime only once every OPTIMAL_MODULO calls
        @JvmStatic
        fun nextTimestamp(): Int {
            // The counter starts at 0, so call 0 reads the clock, calls 1 to 5002015 reuse it, and
            // call 5002016 reads again.
            val current = callCounter % OPTIMAL_MODULO
            callCounter++
            if (current != 0) return timestamp
            timestamp = SystemClock.elapsedRealtime().toInt()
            return timestamp
        }
    }

}

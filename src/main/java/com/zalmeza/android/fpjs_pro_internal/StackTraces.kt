/*
 * Formats a throwable's stack trace as one frame per line, and keeps the process uid cached on a
 * call-count schedule.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

object StackTraces {
    @JvmField
    var uidCallCount = 0

    @JvmField
    var uid = 0

    @JvmStatic
    fun formatStackTrace(e: Throwable): String {
        // If reading the stack trace fails or it is null, the result is an empty string. Null
        // frames are dropped before joining.
        val trace = runCatching { e.stackTrace }
            .toOutcome()
            .getOrDefault(null)
            .orEmpty()
            .filterNotNull()
            .joinToString(
                separator = "\n",
                transform = StackTraceElementFormatter,
            )

        return trace
    }

    // Refreshes the cached uid on the first call and then once every 6505812 calls.
    @JvmStatic
    fun cachedUid(): Int {
        val count = uidCallCount
        // Counts 0 and 6505812 query Process.myUid, while every other count returns the stored
        // uid.
        val remainder = count % 6505812
        uidCallCount = count + 1
        if (remainder != 0) {
            return uid
        }
        uid = Process.myUid()
        return uid
    }
}

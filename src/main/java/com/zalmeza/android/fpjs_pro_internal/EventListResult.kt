/*
 * Turns the outcome of listing item sources into a keyed result: on success each source becomes a
 * map of its label and enabled flag in Strict mode, while a failure gives a null value in Lenient
 * mode and drops the throwable.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock

class EventListResult private constructor(
    map: List<Map<String, Any?>>?,
    component: ResultBase.Mode,
) : ResultBase(KeyNames.EventListKey.value(), map, component) {
    companion object {
        @JvmStatic
        fun from(from: Outcome<List<ItemSource.Interface>, Throwable>): EventListResult =
            when (from) {
                is Success -> EventListResult(from.value.map { s ->

                    mapOf(
                        KeyNames.PlatformKey.value() to s.label(),
                        KeyNames.EnabledKey.value() to s.enabled()

                    )
                }, ResultBase.Mode.Strict)

                is Failure -> EventListResult(null, ResultBase.Mode.Lenient)
            }

        @JvmField
        var seed = 0

        @JvmField
        var token = 0

        // Refreshes the cached elapsed time once every 8201621 calls.
        @JvmStatic
        fun nextTime(): Int {
            // seed starts at 0, so the first call reads the clock, and the next 8201620 calls
            // return the cached token; seed 5, for example, gives i = 5 and no refresh.
            val i = seed % 8201621
            seed += 1
            if (i != 0) return token

            // elapsedRealtime returns a Long, and toInt keeps only its low 32 bits.
            token = SystemClock.elapsedRealtime().toInt()
            return token
        }
    }
}

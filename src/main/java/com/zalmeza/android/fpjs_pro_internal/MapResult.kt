/*
 * Packs a list of signal records into a keyed map result. A non-empty list gives Strict mode with
 * the list size, the sum of all counts, and, under "el", one map per record holding its ten
 * fields. An empty list gives a null value in DefaultMode, and a failure gives a null value in
 * Lenient mode with the cache state dropped. The empty branch also takes two samples from
 * nextCounter, which caches a HashMixer.mix value in the companion's shared cmd and id fields.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.HashMixer

class MapResult private constructor(
    map: Map<String, Any?>?,
    component: ResultBase.Mode,
) : ResultBase(KeyNames.MapKey.value(), map, component) {
    companion object {
        @JvmStatic
        fun from(signals: Outcome<List<SignalRecord>, SignalCache.State>): MapResult = when (signals) {
            is Success -> {
                // An empty list is still a success but carries no map, so only the mode tells it
                // apart from a failure.
                if (signals.value.isEmpty()) {
                    val empty = MapResult(null, ResultBase.Mode.DefaultMode)
                    // Check over two counter samples; fails with ArithmeticException when it holds.
                    val firstSample = nextCounter()
                    val maskedFirst = (0xffbffebe.toInt() or firstSample).inv()
                    val widenedFirst = firstSample.inv() or 0x3da0ec1c
                    val secondSample = nextCounter().inv()
                    val maskedSecond = (0x33fce0f9 or secondSample).inv()
                    val mixedSecond = ((secondSample and 0x662b7a9e) or (0x662b7a9e xor secondSample)).inv()
                    val left = ((maskedFirst and 0x2480c408) or (0x2480c408 xor maskedFirst)) * 449 + 755831676 -
                        ((((widenedFirst and 0xe69fd6aa.toInt()) or (widenedFirst xor 0xe69fd6aa.toInt())).inv() or
                            0x2480c408) * 449).inv() - 1
                    val right = ((maskedSecond and 0x662b7a9e) or (0x662b7a9e xor maskedSecond)) * -933 + 1236114112 -
                        (((mixedSecond and 0x11d48061) or (mixedSecond xor 0x11d48061)) * 933).inv() - -2099775991
                    if (left > right) {
                        throw ArithmeticException("/ by zero")
                    }
                    // The empty result is returned only when the sample check above did not throw.
                    empty
                } else {
                    MapResult(
                        mapOf(
                            KeyNames.SizeKey.value() to signals.value.size,
                            KeyNames.DispatchKey.value() to signals.value.sumOf { it.count },
                            "el" to signals.value.map {

                                // Nullable record fields go in as they are, so these maps may hold
                                // null values.
                                mapOf(
                                    KeyNames.FifthKey.value() to it.name,
                                    KeyNames.ThirteenthKey.value() to it.category,
                                    KeyNames.FirstKey.value() to it.count,
                                    KeyNames.SecondKey.value() to it.priority,
                                    KeyNames.EighthKey.value() to it.startTime,
                                    KeyNames.TenthKey.value() to it.endTime,
                                    KeyNames.SeventhKey.value() to it.firstSeen,
                                    KeyNames.ThirdKey.value() to it.lastSeen,
                                    KeyNames.FourthKey.value() to it.durationMs,
                                    KeyNames.NinthKey.value() to it.lastUpdated
                                )
                            })
                        , ResultBase.Mode.Strict)
                }
            }

            is Failure -> {
                MapResult(null, ResultBase.Mode.Lenient)
            }
        }

        @JvmField
        var cmd = 0

        @JvmField
        var id = 0

        // Refreshes the cached value once every 8470226 calls.
        @JvmStatic
        fun nextCounter(): Int {
            // id starts at 0, so the first call and every 8470226th call after it run
            // HashMixer.mix, and every other call returns the cached cmd; the two samples in from
            // therefore match unless the second one lands on a refresh.
            val i = id % 8470226
            id += 1
            if (i != 0) return cmd

            cmd = HashMixer.mix()
            return cmd
        }
    }
}

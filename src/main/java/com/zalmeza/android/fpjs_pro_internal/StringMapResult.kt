/*
 * Builds a StringMapResult, a ResultBase tagged with StringMapResultName, from an Outcome that
 * holds a list of DataItem. On Success, each item goes through DataItem.decode twice, once for a
 * key and once for a value. Each call gets its own argument array, its own integer constants, and
 * values read from HashMixer.current(). The resulting pairs are collected in list order into an
 * insertion-ordered map with Mode.Default. On Failure the Throwable is dropped and the result has
 * a null map and Mode.Empty. The private constructor leaves Factory.fromResult as the only shown
 * way to create an instance.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.HashMixer

class StringMapResult private constructor(
    map: Map<String, String>?, mode: ResultBase.Mode
) : ResultBase(KeyNames.StringMapResultName.value(), map, mode)  {

    class Factory {
        companion object {
            private var counter = 1
            private var guard = 0

            @JvmStatic
            fun fromResult(outcome: Outcome<List<DataItem>, Throwable>): StringMapResult {
                val i = counter
                val e = (i xor 109) + ((i and 109) shl 1)
                guard = e % 128
                val isSuccess = if (e % 2 != 0) {
                    val success = outcome is Success
                    val unused = 80 / 0 // zero division exception
                    success
                } else {
                    outcome is Success
                }
                if (isSuccess) {
                    val list = (outcome as Success<List<DataItem>>).value
                    // Presizes the map for the default 0.75 load factor. For example, 2 items give
                    // 3, which is then raised to the 16 minimum, while 24 items give 24 / 0.75 + 1
                    // = 33.
                    val capacity = if (list.size < 3) list.size + 1 else (list.size / 0.75f + 1.0f).toInt()
                    // LinkedHashMap keeps entries in the order of the input list.
                    val items = LinkedHashMap<String, String>(if (capacity < 16) 16 else capacity)
                    for (any in list) {
                        val k1 = guard
                        counter = ((k1 xor 11) + ((k1 and 11) shl 1)) % 128
                        val valueArgs = arrayOf<Any?>(any)
                        val keyArgs = arrayOf<Any?>(any)
                        // The key source is read in this exact order for each decode call.
                        val a1 = HashMixer.current()
                        val a2 = HashMixer.current()
                        val a3 = HashMixer.current()
                        val name = DataItem.decode(
                            keyArgs,
                            a1,
                            -576985807,
                            HashMixer.current(),
                            a2,
                            a3,
                            576985808
                        ) as String
                        val b1 = HashMixer.current()
                        val b2 = HashMixer.current()
                        val b3 = HashMixer.current()
                        val text = DataItem.decode(
                            valueArgs,
                            b1,
                            1651863225,
                            HashMixer.current(),
                            b2,
                            b3,
                            -1651863225
                        ) as String
                        val (key, value) = Pair<String, String>(name, text)
                        // If two items decode to the same key, the later value replaces the
                        // earlier one but keeps the position where that key was first inserted.
                        items[key] = value
                        guard = (counter + 17) % 128
                    }
                    // An empty list still produces Mode.Default with an empty map; only a Failure
                    // gives Mode.Empty.
                    val mode = ResultBase.Mode.Default
                    val result = StringMapResult(
                        items,
                        mode
                    )
                    val k4 = guard + 115
                    counter = k4 % 128
                    if (k4 % 2 == 0) {
                        throw NullPointerException()
                    }
                    return result
                }
                // Any Outcome subtype other than Success or Failure throws
                // NoWhenBranchMatchedException.
                if (outcome !is Failure) throw NoWhenBranchMatchedException()

                // A Failure carries no items, so the map is null and Mode.Empty marks the result.
                return StringMapResult(
                    null,
                    ResultBase.Mode.Empty
                ).also {
                    val k8 = counter
                    val k9 = (k8 and 11) + (k8 or 11)
                    guard = k9 % 128
                    if (k9 % 2 != 0) {
                        val unused = 8 / 0 // zero division exception
                    }
                }
            }

        }
    }

    companion object {
        private var outerCounter = 0
        @JvmField
        val factory = Factory()
        private var outerGuard = 0

        init {
            outerGuard = 1
            val tmp = outerCounter + 53
            outerGuard = tmp % 128
            if (tmp % 2 == 0) {
                throw NullPointerException()
            }
        }
    }
}

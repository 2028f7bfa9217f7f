/*
 * Wraps a string list, or null, as a BaseResult under the default key, tagged with whether it came
 * from a success or a failure. fromResult() is the only shown way to build one, and genNextId()
 * caches an id from HashMixer between recomputations.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.HashMixer

class StringListResult private constructor(
    sequence: List<String>?,
    origin: BaseResult.Origin,
) : BaseResult(
    KeyNames.defaultKey(),
    sequence,
    origin,
) {
    companion object {
        @JvmField
        var nextId = 0
        @JvmField
        var nextIdCalls = 0
        private var factoryState = 0
        private var factorySeed = 1
        private var initState = 1
        private var initSeed = 0

        fun fromResult(result: Outcome<List<String>, Throwable>): StringListResult {
            val seed = factorySeed
            // Xor plus twice the and equals seed + 0x69, so seed 1 gives 106.
            factoryState = ((seed xor 0x69) + ((seed and 0x69) shl 1)) % 128
            return when (result) {
                is Success -> {
                    val created = StringListResult(result.value, BaseResult.Origin.FromSuccess)
                    factorySeed = (factoryState + 57) % 128
                    created
                }
                is Failure -> {
                    // A failure carries no list, so the base result gets a null sequence.
                    val created = StringListResult(null, BaseResult.Origin.FromFailure)
                    factoryState = (factorySeed + 123) % 128
                    created
                }
            }
        }

        // The cached id is recomputed only once every 9475915 calls.
        fun genNextId(): Int {
            // The phase is read before the counter grows, so the first call, at count 0,
            // recomputes, and so does the call made when the count reaches 9475915.
            val phase = nextIdCalls % 9475915
            nextIdCalls++
            if (phase != 0) {
                return nextId
            }
            nextId = HashMixer.mixSeed(946990745)
            return nextId
        }

        init {
            val seed = initSeed
            initState = (((seed or 0xf) shl 1) - (seed xor 0xf)) % 128
        }
    }
}

/*
 * Holds CPU details as key/value pairs, one list shared by all processors and one per processor.
 * create() returns the shared empty instance from defaultInfo(), and of() wraps given lists.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.collections.emptyList

data class CpuInfo(
    val commonInfo: List<Pair<String, String>>,
    val perProcessorInfo: List<List<Pair<String, String>>>,
) {
    companion object {
        /**
         * Shared by every call to defaultInfo() and create(), so both return this same empty
         * instance.
         */
        private val Default = CpuInfo(
            emptyList(),
            emptyList(),
        )
        private var callStep = 0
        private var callParity = 1
        private var initSeed = 1
        private var initState = 0
        private var lookupSeed = 1
        private var lookupState = 0

        fun create(): CpuInfo {
            val step = lookupSeed + 55
            lookupState = step % 128
            val res = defaultInfo()
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            val seed = lookupSeed
            // Twice (seed or 0x6b) minus (seed xor 0x6b) equals seed + 0x6b, so seed 1 gives 108.
            lookupState = (((seed or 0x6b) shl 1) - (seed xor 0x6b)) % 128
            return res
        }

        fun defaultInfo(): CpuInfo {
            val step = callParity + 95
            callStep = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return Default
        }

        fun of(commonInfo: List<Pair<String, String>>, perProcessorInfo: List<List<Pair<String, String>>>): CpuInfo {
            val res = CpuInfo(commonInfo, perProcessorInfo)
            val parity = callParity
            // Equals parity + 0x1d, so parity 1 gives 30, which is even, and the new instance is
            // returned.
            val step = ((parity or 0x1d) shl 1) - (parity xor 0x1d)
            callStep = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return res
        }

        init {
            val seed = initSeed
            // (seed and 0x13) + (seed or 0x13) equals seed + 0x13, so seed 1 gives initState 20.
            initState = ((seed and 0x13) + (seed or 0x13)) % 128
        }
    }
}

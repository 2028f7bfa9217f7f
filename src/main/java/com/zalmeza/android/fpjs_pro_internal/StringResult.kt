/*
 * Wraps the outcome of a string lookup as a keyed result, either through the companion's from or
 * through Factory.fromResult; both read the outcome once, and the factory and companion
 * initializer also step small static counters modulo 128 whose parity picks a branch.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * On success the string is carried in Strict mode. On failure the value is null in Lenient mode
 * and the throwable is not kept. Factory.fromResult builds the same result in Default or Empty mode.
 */
class StringResult private constructor(
    s: String?,
    component: ResultBase.Mode,
) : ResultBase(KeyNames.StringKey.value(), s, component) {

    class Factory {
        companion object {
            private var counter = 1
            private var guard = 0

            @JvmStatic
            fun fromResult(outcome: Outcome<String, Throwable>): StringResult {
                // counter starts at 1, so the first call gives i = 92 and guard = 92; that value
                // is even and takes the plain branch, while odd values reach the division.
                val i = counter + 91
                guard = i % 128
                val isSuccess = if (i % 2 != 0) {
                    val success = outcome is Success
                    val unused = 44 / 0 // zero division exception
                    success
                } else {
                    outcome is Success
                }
                if (isSuccess) {
                    return StringResult(
                        (outcome as Success<String>).value,
                        ResultBase.Mode.Default
                    ).also {
                        val i2 = guard
                        // (guard xor 35) + ((guard and 35) shl 1) equals guard + 35, so from 92
                        // the counter becomes 127, and the next call gets i = 218 and guard = 90.
                        counter = ((i2 xor 35) + ((i2 and 35) shl 1)) % 128
                    }
                }
                // Reached only on failure, and the counter is left unchanged.
                if (outcome !is Failure) throw NoWhenBranchMatchedException()

                return StringResult(
                    null,
                    ResultBase.Mode.Empty
                )
            }
        }
    }

    companion object {
        private var guardCounter = 1
        @JvmField
        val factory = Factory()
        private var guardValue = 0

        init {
            val i = guardCounter
            // (i and 115) + (i or 115) equals i + 115, so with guardCounter 1 this gives 116,
            // which is even, and initialization continues.
            val g = (i and 115) + (i or 115)
            guardValue = g % 128
            if (g % 2 != 0) {
                val unused = 81 / 0 // zero division exception
            }
        }
        @JvmStatic
        fun from(stableKey: Outcome<String, Throwable>): StringResult = when (stableKey) {
            is Success -> {

                StringResult(
                    stableKey.value,
                    ResultBase.Mode.Strict

                    )
            }

            is Failure -> {
                StringResult(null, ResultBase.Mode.Lenient)
            }
        }
    }
}

/*
 * Turns an Outcome that holds a string-to-int map into an IntMapResult, a ResultBase tagged with
 * the IntMapResultName key. A Success keeps its map and uses Mode.Default. A Failure discards its
 * Unit payload and yields a null map with Mode.Empty. Because the constructor is private, the
 * nested Factory's fromResult is the only shown way to create an instance.
 */
package com.zalmeza.android.fpjs_pro_internal

class IntMapResult private constructor(
    data: Map<String,Int>?,
    ps: ResultBase.Mode
) : ResultBase(KeyNames.IntMapResultName.value(), data, ps) {

    class Factory {
        companion object {
            private var counter = 1
            private var guard = 0

            @JvmStatic
            fun fromResult(outcome: Outcome<Map<String,Int>, Unit>): IntMapResult {
                val k = guard
                val l = (k xor 69) + ((k and 69) shl 1)
                counter = l % 128
                val isSuccess = if (l % 2 == 0) {
                    val success = outcome is Success
                    val unused = 25 / 0 // zero division exception
                    success
                } else {
                    outcome is Success
                }
                if (isSuccess) {
                    // The map is passed on as given, so even an empty map counts as Mode.Default
                    // and not Mode.Empty.
                    return IntMapResult(
                        (outcome as Success<Map<String, Int>>).value,
                        ResultBase.Mode.Default
                    ).also {
                        val k2 = guard
                        counter = (((k2 or 93) shl 1) - (k2 xor 93)) % 128
                    }
                }
                // Outcome is handled as if it had only Success and Failure; any other subtype
                // throws NoWhenBranchMatchedException, as an exhaustive when would.
                if (outcome !is Failure) throw NoWhenBranchMatchedException()

                return IntMapResult(
                    null,
                    ResultBase.Mode.Empty
                )
            }
        }
    }

    companion object {
        private var guardA = 1
        @JvmField
        val factory = Factory()
        private var guardB = 0

        init {
            val g = guardA
            val k = (g xor 75) + ((g and 75) shl 1)
            guardB = k % 128
            if (k % 2 != 0) {
                val unused = 26 / 0 // zero division exception
            }
        }
    }
}

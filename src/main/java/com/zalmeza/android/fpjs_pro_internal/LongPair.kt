/*
 * Holds two longs and compares them by value, with a hash built from both in order. Its Factory
 * also offers empty() for a zero pair and a heap-size reader that calls Runtime.totalMemory() only
 * periodically.
 */
package com.zalmeza.android.fpjs_pro_internal

class LongPair(@JvmField val first: Long, @JvmField val second: Long) {

    override fun equals(other: Any?): Boolean =
        if (this === other) {
            true
        } else {
            if (other !is LongPair) {
                false
            } else {
                // Both fields must match and order counts, so LongPair(1, 2) is not equal to
                // LongPair(2, 1).
                first == (other as LongPair).first && second == (other as LongPair).second
            }
        }

    /**
     * Order also matters for the hash: for small non-negative longs hashCode is the value itself,
     * so (1, 2) gives 31 + 2 = 33 and (2, 1) gives 62 + 1 = 63.
     */
    override fun hashCode(): Int = 31 * first.hashCode() + second.hashCode()

    override fun toString(): String = ""

    class Factory {
        companion object {

            @JvmField
            var totalMemory: Int = 0
            @JvmField
            var counter: Int = 0

            @JvmStatic
            fun nextTotalMemory(): Int {
                // Reads the total heap size on every 6535432nd call and returns the cached value otherwise.
                if (counter % 6535432 == 0) {
                    // counter starts at 0, so the first call always reads. toInt() keeps only the
                    // low 32 bits, so a heap larger than Int.MAX_VALUE bytes wraps around.
                    totalMemory = Runtime.getRuntime().totalMemory().toInt()
                }
                counter += 1
                return totalMemory
            }

            @JvmStatic
            fun empty() = LongPair(0, 0)
        }
    }

    companion object {
        @JvmField
        val factory: Factory = LongPair.Factory()
    }


}

/*
 * Holds a count of collected signals, a seed and a LongPair, and flattens them into a keyed map.
 * create builds a record from a signal list, and toMap hands the record to the private
 * buildDataMap.
 */
package com.zalmeza.android.fpjs_pro_internal

internal data class FingerprintRecord(
    var integerValue: Int,
    var longValue: Long,
    var pair: LongPair
) {
    companion object {
        fun create(
            list: List<Signal>,
            seed: Long,
            pair: LongPair
        ): FingerprintRecord {
            return FingerprintRecord(
                integerValue = list.count { it.status == Signal.Status.Collected },
                longValue = seed,
                pair = pair
            )
        }

        /**
         * Puts the pair's second and first parts in under their own signal key names, beside the
         * count and seed.
         */
        private fun buildDataMap(instance: FingerprintRecord): Map<String, Any> {
            return mapOf(
                KeyNames.SourceCount.keyName() to instance.integerValue,
                KeyNames.LongValue.keyName() to instance.longValue,
                KeyNames.SecondValue.keyName() to instance.pair.second,
                KeyNames.FactoryValue.keyName() to instance.pair.first
            )
        }
    }

    fun toMap(): Map<String, Any> {
        return buildDataMap(instance = this)
    }

    override fun toString(): String {
        // The string form is always empty, so printing or logging a record shows none of its
        // fields.
        return ""
    }
}

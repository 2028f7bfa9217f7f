/*
 * Splits CPU info into its common data, the key/value pairs found in every per-processor list
 * (base), and what each processor has beyond them (cumulative), returned as three maps under
 * KeyNames keys.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object CommonEntriesSplitter : (CpuInfo) -> Map<String, Any> {
    override fun invoke(bo: CpuInfo): Map<String, Any> {
        val data = bo.commonInfo
        val totalCollectionsCount = bo.perProcessorInfo.size

        // Pairs that occur in every collection
        val collectionCount = bo.perProcessorInfo
            .flatten()
            .groupBy { it }
            .filter {
                // Counts occurrences across all lists, so with lists [(a,1),(b,2)] and
                // [(a,1),(b,3)] only (a,1) reaches 2 and becomes base.
                it.value.size == totalCollectionsCount
            }

        val baseEntries = collectionCount
            .map { it.key }

        val base = baseEntries.map { it.first }.toSet()

        // Drops every pair whose key is in base, even when its value differs, leaving [{b:2},
        // {b:3}] in the example.
        val cumulativeEntries = bo
            .perProcessorInfo
            .map { list -> list.filterNot { it.first in base } }

        val base64Collections = mapOf(
            KeyNames.DataKey.key() to data.toMap(),
            KeyNames.BaseKey.key() to baseEntries.toMap(),
            KeyNames.CumulativeKey.key() to cumulativeEntries.map { it.toMap() }
        )

        return base64Collections
    }
}

package com.zalmeza.android.fpjs_pro_internal

internal object CommonEntriesSplitter : (EntryCollections) -> Map<String, Any> {
    override fun invoke(bo: EntryCollections): Map<String, Any> {
        // Seeds are drawn in this order before the indirect call
        val firstSeed = SeedProvider.nextSeed()
        val secondSeed = SeedProvider.nextSeed()
        @Suppress("UNCHECKED_CAST")
        val data = EntryCollections.dispatch(
            SeedProvider.nextSeed(),
            SeedProvider.nextSeed(),
            360922648,
            secondSeed,
            -360922648,
            arrayOf<Any>(bo),
            firstSeed
        ) as List<Pair<*, *>>
        // With no collections this is zero and the grouping below is empty, so no pairs become
        // base entries.
        val totalCollectionsCount = bo.collections().size

        // Pairs that occur in every collection
        val collectionCount = bo.collections()
            .flatten()
            .groupBy { it }
            .filter {
                // Repeats inside one collection also count. With [[a, a], [b]] the total is 2 and
                // a occurs twice, so a is kept.
                it.value.size == totalCollectionsCount
            }

        val baseEntries = collectionCount
            .map { it.key }

        val base = baseEntries.map { it.first }.toSet()

        // Drops any pair whose first element is a base key, even if its second element differs.
        val cumulativeEntries = bo
            .collections()
            .map { list -> list.filterNot { it.first in base } }

        // toMap keeps the last value when first elements repeat.
        val base64Collections = mapOf(
            KeyNames.DataKey.key() to data.toMap(),
            KeyNames.BaseKey.key() to baseEntries.toMap(),
            KeyNames.CumulativeKey.key() to cumulativeEntries.map { it.toMap() }
        )

        return base64Collections
    }
}

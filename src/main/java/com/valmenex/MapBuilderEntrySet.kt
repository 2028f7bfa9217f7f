/*
 * Mutable entry-set view over a Kotlin MapBuilder, the map behind buildMap; the suppression lets
 * it reach the builder's internal members. Size, lookups, iteration, removal and clear all go
 * straight to the builder, so changes through the view show in the map and the reverse. Entries
 * cannot be added through the view.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valmenex

import kotlin.collections.builders.MapBuilder

internal class MapBuilderEntrySet<K : Any, V : Any>(
    @JvmField val builder: MapBuilder<K, V>
) : AbstractEntrySet<Map.Entry<K, V>>(0) {

    override val size: Int get() = builder.size

    /**
     * A view cannot insert entries, so add and addAll always throw.
     */
    override fun add(element: Map.Entry<K, V>): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<Map.Entry<K, V>>): Boolean = throw UnsupportedOperationException()

    override fun containsEntry(element: Map.Entry<K, V>): Boolean = builder.containsEntry(element)

    override fun removeEntry(element: Map.Entry<K, V>): Boolean = builder.removeEntry(element)

    override fun clear() { builder.clear() }

    override fun containsAll(elements: Collection<Map.Entry<K, V>>): Boolean = builder.containsAllEntries(elements)

    override fun isEmpty(): Boolean = builder.isEmpty()

    override fun iterator(): MutableIterator<Map.Entry<K, V>> = builder.entriesIterator()

    /**
     * Checks mutability first, here and in retainAll, so a builder that is already built rejects
     * the call before the inherited removal runs.
     */
    override fun removeAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        builder.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        builder.checkIsMutable()
        return super.retainAll(elements)
    }
}

/*
 * Walks a WeakEntryTable's parallel keyRefs and values arrays by index, yielding transform(key,
 * value) for each slot whose key has not been cleared and whose value is present. The constructor
 * positions on the first live slot, next returns the current pair and then moves on, and hasNext
 * only compares index with count. Removal is not supported.
 */
package com.valmenex

internal class WeakMapIterator<out T> internal constructor(
    @JvmField val map: WeakEntryTable,
    @JvmField val transform: (key: Any, value: Any) -> T
) : MutableIterator<T> {
    /**
     * Holding the current key strongly keeps its referent alive from one advance until next hands
     * it to transform.
     */
    lateinit var key: Any
    lateinit var value: Any

    /**
     * -1 before the first advance; once it reaches count the iterator is exhausted.
     */
    @JvmField
    var index = -1

    init {
        advance()
    }

    override fun next(): T {
        if (this.index >= this.map.count) {
            throw NoSuchElementException()
        }
        val invoke = this.transform.invoke(key, value)
        this.advance()
        return invoke
    }

    override fun hasNext(): Boolean {
        return this.index < this.map.count
    }

    override fun remove() {
        throw java.lang.UnsupportedOperationException("not implemented")
    }

    // Moves to the next slot whose key is still reachable and whose value is present.
    fun advance() {
        while (true) {
            index += 1
            if (index >= map.count) {
                return
            }
            val reference = map.keyRefs.get(index) as KeyReference? ?: continue
            key = reference.get() ?: continue
            var entryValue = map.values.get(index)
            // Boxed values are unwrapped; a box holding null is skipped like an empty slot.
            if (entryValue is ValueBox) {
                entryValue = entryValue.value
            }
            if (entryValue != null) {
                value = entryValue
                return
            }
        }
    }
}

package com.valmenex

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * The slots of a weak-key table: a key reference and a value per slot; count is the number of
 * slots in use.
 */
internal class WeakEntryTable(capacity: Int) {
    @JvmField
    var count = 0

    @JvmField
    val keyRefs = AtomicReferenceArray<KeyReference?>(capacity)

    @JvmField
    val values = AtomicReferenceArray<Any?>(capacity)
}

/** Weak reference to a table key. */
internal class KeyReference(key: Any) : WeakReference<Any>(key)

/** Marks a slot whose value is being moved; it wraps the value. */
internal class ValueBox(@JvmField val value: Any?)

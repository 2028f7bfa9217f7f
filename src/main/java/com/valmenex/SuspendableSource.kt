@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valmenex

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Exposes a current value and an await that takes a coroutine continuation.
 */
interface SuspendableSource : AsyncSource {
    val value: Any?

    fun await(continuation: ContinuationImpl): Any?
}

/*
 * AsyncSource that also exposes a current value and an await method taking a Continuation, so
 * callers can wait on it in suspending style.
 */
package com.valmenex

import kotlin.coroutines.Continuation

interface SuspendableSource : AsyncSource {
    val value: Any?

    fun await(continuation: Continuation<Any?>): Any?
}

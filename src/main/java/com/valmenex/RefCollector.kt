/*
 * Stores the emitted value in the shared ref, then throws to abort collection, so only one value
 * is captured.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valmenex

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class RefCollector(val ref: Ref.ObjectRef<Any?>) : FlowCollector<Any?> {
	override suspend fun emit(value: Any?) {
		ref.element = value
		throw AbortFlowException(this)
	}
}

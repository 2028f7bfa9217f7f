package com.valmenex

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private val NO_VALUE = Any()

class DistinctFlow(val upstream: Flow<Any?>) : Flow<Any?> {
	override suspend fun collect(collector: FlowCollector<Any?>) {
		val previousValueRef = Ref.ObjectRef<Any?>()
		// Starting from NO_VALUE means the first upstream value always passes, even when it
		// is null.
		previousValueRef.element = NO_VALUE
		// Passes a value on only when it differs from the one before it
		upstream.collect { value ->
			if (previousValueRef.element === NO_VALUE || previousValueRef.element != value) {
				previousValueRef.element = value
				collector.emit(value)
			}
		}
	}
}

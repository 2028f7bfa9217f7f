/*
 * Shared flow that is also a collector, adding offerItem, which returns a boolean, and closeSink.
 */
package com.valmenex;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

public interface ChannelSink<T> extends SharedFlow, FlowCollector {
    boolean offerItem(T value);

    void closeSink();

    @Override
    Object emit(Object value, Continuation continuation);
}

package com.valmenex;

import kotlin.coroutines.Continuation;

/**
 * Combines both roles; offerItem answers with a boolean instead of suspending like emit.
 */
public interface ChannelSink extends ValueSource, ValueCollector {
    boolean offerItem(Object value);

    void closeSink();

    @Override
    Object emit(Object value, Continuation continuation);
}

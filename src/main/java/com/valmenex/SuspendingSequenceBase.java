package com.valmenex;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/** Base class for suspendable-sequence coroutine implementations. */
public abstract class SuspendingSequenceBase {

    public SuspendingSequenceBase() {}

    /** Yields a single value, suspending the generator. */
    public abstract CoroutineSingletons yieldValue(Object value, Continuation continuation);

    /** Yields all values of the iterator, suspending while it has elements. */
    public abstract Object yieldAllFrom(Iterator iterator, Continuation continuation);

    /**
     * Both constructors do nothing, and the int argument is ignored.
     */
    public SuspendingSequenceBase(int ignored) {}
}

/*
 * Wraps a suspend block as a runnable task. The constructor builds an unintercepted continuation
 * with this object as both receiver and completion. run starts the block by resuming that
 * continuation with Unit, through the context's interceptor.
 */
package com.valmenex;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineTask extends BaseCoroutine {
    public final Continuation continuation;

    public CoroutineTask(CoroutineContext coroutineContext, Function2 block) {
        super(coroutineContext, false);
        this.continuation = kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public final void run() {
        kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(this.continuation).resumeWith(kotlin.Unit.INSTANCE);
    }
}

package com.valmenex;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.AbstractCoroutine;

/** A coroutine that is created inactive unless told otherwise; starting it calls run(). */
public abstract class BaseCoroutine extends AbstractCoroutine<Unit> {
    public BaseCoroutine(CoroutineContext context, boolean active) {
        super(context, true, active);
    }

    @Override
    protected void onStart() {
        run();
    }

    public abstract void run();
}

/*
 * A single shared key for finding an element in a coroutine context.
 */
package com.valmenex;

public final class DefaultCoroutineKey implements kotlin.coroutines.CoroutineContext.Key {
    public static final DefaultCoroutineKey INSTANCE = new DefaultCoroutineKey();
}

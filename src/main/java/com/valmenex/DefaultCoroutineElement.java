package com.valmenex;

/**
 * One shared instance that holds no state.
 */
public final class DefaultCoroutineElement implements kotlin.coroutines.CoroutineContext.Key {
    public static final DefaultCoroutineElement INSTANCE = new DefaultCoroutineElement();
}

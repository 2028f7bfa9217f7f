/*
 * Builds ObjectPools for callers outside the package, where the constructor is hidden.
 */
package com.valmenex;

/** Builds the object pools. */
public final class PoolFactory {
    private PoolFactory() {}

    public static ObjectPool create(int size, ObjectFactory factory) {
        return new ObjectPool(size, factory);
    }
}

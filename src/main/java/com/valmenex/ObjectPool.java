package com.valmenex;

import androidx.core.util.Pools;

/** A bounded, thread-safe pool that marks what it takes back as recycled. */
public final class ObjectPool {
    private final Pools.SynchronizedPool<Object> pool;
    private final ObjectFactory factory;

    ObjectPool(int size, ObjectFactory factory) {
        this.pool = new Pools.SynchronizedPool<>(size);
        this.factory = factory;
    }

    /** Returns a pooled object, or a new one from the factory when the pool is empty. */
    public Object acquire() {
        Object item = pool.acquire();
        if (item == null) {
            item = factory.create();
        }
        if (item instanceof StateVerifiable) {
            ((StateVerifiable) item).getStateVerifier().setRecycled(false);
        }
        return item;
    }

    public boolean release(Object item) {
        if (item instanceof StateVerifiable) {
            ((StateVerifiable) item).getStateVerifier().setRecycled(true);
        }
        return pool.release(item);
    }
}

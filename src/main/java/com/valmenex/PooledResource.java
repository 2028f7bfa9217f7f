/*
 * Wraps a ResourceHandle delegate and takes its wrappers from the shared POOL, so that releasing
 * the delegate can be put off. recycle marks the wrapper recycled and, unless it is locked,
 * recycles the delegate, clears it and returns the wrapper to POOL. unlock clears the lock and
 * completes any recycle that arrived while it was locked.
 */
package com.valmenex;

public final class PooledResource implements ResourceHandle, StateVerifiable {
    public static final ObjectPool POOL = PoolFactory.create(20, new PoolItemFactory(25));
    public ResourceHandle delegate;
    public boolean isLocked;
    public boolean isRecycled;
    public final StateChecker lock = new StateChecker();

    @Override
    public final Class getResourceClass() {
        return delegate.getResourceClass();
    }

    @Override
    public final Object get() {
        return delegate.get();
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    public final synchronized void recycle() {
        this.lock.check();
        this.isRecycled = true;
        if (!this.isLocked) {
            this.delegate.recycle();
            // With the delegate cleared, get, size and getResourceClass on this wrapper throw
            // NullPointerException until a delegate is set again.
            this.delegate = null;
            POOL.release(this);
        }
    }

    @Override
    public final StateChecker getStateVerifier() {
        return this.lock;
    }

    public final synchronized void unlock() {
        this.lock.check();
        if (this.isLocked) {
            this.isLocked = false;
            if (this.isRecycled) {
                // Re-enters recycle while still holding the monitor; isLocked is now false, so the
                // delegate is released and the wrapper is returned to the pool.
                recycle();
                return;
            }
            return;
        }
        // Reached when isLocked is already false, including a second unlock in a row.
        throw new IllegalStateException("Already unlocked");
    }
}

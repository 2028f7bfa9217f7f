package com.valmenex;

/** Creates the objects of a pool; mode 25 makes {@link PooledResource} wrappers. */
public final class PoolItemFactory implements ObjectFactory {
    public final int mode;

    public PoolItemFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public Object create() {
        return new PooledResource();
    }
}

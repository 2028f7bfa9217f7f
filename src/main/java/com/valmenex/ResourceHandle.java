package com.valmenex;

/** A resource that can be handed out, measured and recycled. */
public interface ResourceHandle {
    Class getResourceClass();

    Object get();

    int size();

    void recycle();
}

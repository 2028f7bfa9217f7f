package com.valmenex;

/** A value held by {@link LruCache} together with the size it was stored at. */
final class SizedEntry {
    final Object value;
    final int size;

    SizedEntry(Object value, int size) {
        this.value = value;
        this.size = size;
    }
}

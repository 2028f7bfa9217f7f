/*
 * A size-bounded cache over an access-ordered LinkedHashMap, where each get or put moves the key
 * to the end, so iteration starts at the least recently used entry. put charges each value sizeOf
 * units, which is 1 unless overridden. It then evicts from the front until the total is at most
 * maxSize, passing each removal to entryRemoved. All public operations synchronize on the
 * instance.
 */
package com.valmenex;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache {
    public final long maxSize;
    /**
     * The true flag selects access order; 100 and 0.75 are only the initial capacity and load
     * factor.
     */
    public final LinkedHashMap map = new LinkedHashMap(100, 0.75f, true);
    public long size;

    public LruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public final synchronized Object get(Object key) {
        SizedEntry entry;
        entry = (SizedEntry) this.map.get(key);
        return entry != null ? entry.value : null;
    }

    public int sizeOf(Object value) {
        return 1;
    }

    public final synchronized Object put(Object key, Object value) {
        SizedEntry previous;
        int sizeOf = sizeOf(value);
        long itemSize = sizeOf;
        // A value as large as the whole cache is not stored: with maxSize 10 and sizeOf 10 it is
        // only passed to entryRemoved and null is returned, while any older entry under the key
        // stays.
        if (itemSize >= this.maxSize) {
            entryRemoved(key, value);
            return null;
        }
        if (value != null) {
            this.size += itemSize;
        }
        previous = (SizedEntry) this.map.put(key, value == null ? null : new SizedEntry(value, sizeOf));
        if (previous != null) {
            this.size -= previous.size;
            // A replaced value is passed to entryRemoved only when it differs from the new one by
            // equals.
            if (!previous.value.equals(value)) {
                entryRemoved(key, previous.value);
            }
        }
        trimToSize(this.maxSize);
        return previous != null ? previous.value : null;
    }

    public final synchronized void trimToSize(long limit) {
        // Each pass makes a fresh iterator, so the current least recently used entry is removed
        // first.
        while (this.size > limit) {
            Iterator it = this.map.entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            SizedEntry sized = (SizedEntry) entry.getValue();
            this.size -= sized.size;
            Object key = entry.getKey();
            it.remove();
            entryRemoved(key, sized.value);
        }
    }

    public void entryRemoved(Object key, Object value) {
    }
}

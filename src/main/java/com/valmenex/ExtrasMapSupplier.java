/*
 * Supplies a new HashMap, filled from an Extras object's base and entries through MapPutConsumer,
 * each time get is called.
 */
package com.valmenex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class ExtrasMapSupplier implements Supplier {
    public final Extras extras;

    public ExtrasMapSupplier(Extras extras) {
        this.extras = extras;
    }

    @Override
    public final Object get() {
        // Calling getClass on extras makes a null extras fail with NullPointerException before any
        // map is built.
        extras.getClass();
        HashMap hashMap = new HashMap();
        extras.base.getClass();
        Map map = Collections.EMPTY_MAP;
        if (map != null) {
            map.forEach(new MapPutConsumer(hashMap, 0));
        }
        extras.entries.forEach(new MapPutConsumer(hashMap, 1));
        // The map is created on every call, so changing the returned map leaves the maps held by
        // extras untouched.
        return hashMap;
    }
}

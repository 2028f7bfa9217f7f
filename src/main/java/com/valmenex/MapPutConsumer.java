package com.valmenex;

import java.util.Map;
import java.util.function.BiConsumer;

/** Puts each key and value it is given into its map; both kinds do the same. */
public final class MapPutConsumer implements BiConsumer {
    public final Map map;
    public final int kind;

    public MapPutConsumer(Map map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public void accept(Object key, Object value) {
        map.put(key, value);
    }
}

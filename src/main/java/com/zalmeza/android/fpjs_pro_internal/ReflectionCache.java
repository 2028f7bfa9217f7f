package com.zalmeza.android.fpjs_pro_internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The package's reflective member registry: members are cached under a key and resolved from an
 * encoded (start, key, length) entry of a hidden class-name table. The table and its decoder are not
 * part of this build (the package's hidden strings stay hidden), so resolve fails and every caller
 * that needs a hidden member fails with it.
 */
public final class ReflectionCache {
    private static final ConcurrentHashMap<Integer, Object> CACHE = new ConcurrentHashMap<>();

    // The members that the callers name in clear (the safe-run helper's two forms) stand under their keys.
    static {
        try {
            CACHE.put(291914265, SafeRun.class.getMethod("runSafely$default", long.class, boolean.class,
                    boolean.class, kotlin.jvm.functions.Function0.class, int.class, Object.class));
            CACHE.put(1923807861, SafeRun.class.getMethod("D8871$default", long.class, boolean.class,
                    boolean.class, kotlin.jvm.functions.Function1.class, int.class, Object.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private ReflectionCache() {
    }

    // The cached Method or Field for key, or null.
    public static Object lookup(int key) {
        return CACHE.get(key);
    }

    // Would resolve a Method (params given) or Field (params null) of the class that the encoded entry names.
    public static Object resolve(int start, char key, int length, int hash, boolean isStatic, String name, Class[] params) {
        throw new UnsupportedOperationException("hidden member table is not part of this build");
    }

    // Would resolve the class that the encoded entry names.
    public static Object resolveClass(int start, char key, int length) {
        throw new UnsupportedOperationException("hidden member table is not part of this build");
    }
}

package com.zalmeza.android.fpjs_pro;

/**
 * Selector arithmetic of the fingerprint package's merged dispatchers: the callers' salt terms cancel,
 * so mix5 yields the key pair's sum in its low 16 bits.
 */
public final class IntMath {
    private IntMath() {
    }

    public static int mix3(int a, int b, int c) {
        return a * b + c;
    }

    public static int mix5(int a, int b, int c, int d, int e) {
        return (a * b + c * d + e) & 0xFFFF;
    }
}

package com.zalmeza.android.fpjs_pro;

/** Float helper: the point at fraction t between from and to (called as a(to, from, t, from)). */
public final class a {
    private a() {
    }

    public static float a(float to, float from, float t, float base) {
        return base + t * (to - from);
    }
}

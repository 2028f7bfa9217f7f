package com.zalmeza.android.fpjs_pro_internal;

// Index holder that the decoders' reflective step methods advance.
public final class Counter {
    public int index;
}

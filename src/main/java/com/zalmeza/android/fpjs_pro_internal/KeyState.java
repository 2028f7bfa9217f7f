package com.zalmeza.android.fpjs_pro_internal;

// State of ReflectiveStringDecoder's byte decoding loop.
public final class KeyState {
    public int shift;
    public int position;
}

package com.zalmeza.android.fpjs_pro_internal;

// State of ReflectiveStringDecoder's string decoding loop.
public final class DecodeState {
    public int index;
    public char current;
    public char next;
    public int expected;
    public int firstKey;
    public int secondKey;
    public int offset;
}

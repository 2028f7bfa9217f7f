package com.zalmeza.android.fpjs_pro_internal;

/**
 * Run-time mask folded into ReflectiveStringDecoder's decoding arguments. It is part of the hidden
 * string decoder, which is not part of this build.
 */
public final class MaskSource {
    private MaskSource() {
    }

    public static int currentMask() {
        throw new UnsupportedOperationException("string decoding is not part of this build");
    }
}

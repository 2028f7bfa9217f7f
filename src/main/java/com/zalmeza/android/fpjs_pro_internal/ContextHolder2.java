package com.zalmeza.android.fpjs_pro_internal;

/**
 * Run-time value that NormalizedListSignal.guard folds into its name decoding. It is part of the
 * hidden string decoder, which is not part of this build.
 */
public final class ContextHolder2 {
    private ContextHolder2() {
    }

    public static int seed() {
        throw new UnsupportedOperationException("string decoding is not part of this build");
    }
}

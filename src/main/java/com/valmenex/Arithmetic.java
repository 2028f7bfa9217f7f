package com.valmenex;

/**
 * Arithmetic step of the fingerprint package's hidden string decoder (ReflectiveStringDecoder). The
 * decoder is not part of this build, so the step is declared only.
 */
public final class Arithmetic {
    private Arithmetic() {
    }

    public static int combine(int value, char separator, int step, char key) {
        throw new UnsupportedOperationException("string decoding is not part of this build");
    }
}

package com.zalmeza.android.fpjs_pro;

import android.os.SystemClock;

/**
 * Int helpers that the fingerprint package's obfuscated code folds into its result hashes and
 * counters; their values don't change what a signal or check reports.
 */
public final class HashMixer {
    private HashMixer() {
    }

    // A run-time value that changes between calls.
    public static int current() {
        return (int) (SystemClock.uptimeMillis() ^ System.nanoTime());
    }

    public static int mix() {
        return current();
    }

    public static int seed() {
        return current();
    }

    public static int currentKey() {
        return current();
    }

    public static int seed(int value) {
        return value * 31 + current();
    }

    public static int mixSeed(int value) {
        return value ^ current();
    }

    public static int mix(int a, int b, int c, int d) {
        return a * b + c * 31 + d;
    }

    public static int scramble(int a, int b, int c, int d) {
        return (a ^ b) * 31 + (c ^ d);
    }

    public static int combine(int a, int b, int c, int d) {
        return a * b + c * d;
    }

    public static int combineShifted(int a, int b, int c, int d) {
        return (a * b + c * d) << 1;
    }
}

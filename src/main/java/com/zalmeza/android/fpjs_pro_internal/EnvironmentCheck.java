/*
 * Computes one hashed value from the runtime environment and returns it in a four-slot Object
 * array, along with the caller's token. check runs its probes in a fixed order, and the first one
 * that decides returns. With no Context, only the token and salt are hashed. Otherwise it tests
 * bit 2 of an int field read reflectively from an object the Context returns. Next it checks two
 * static field values against a reflectively obtained Set, with a test for SDK 30. When flags bit
 * 0x20 is clear, it runs a reflective property probe. Last comes a fallback hash seeded from free
 * memory. Class, method and field names come from decodeChars, decodeNameBytes and decodeKeyBytes,
 * resolved through ReflectionCache. The static initializer must fill the byte tables before any
 * decode runs.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalmeza.android.fpjs_pro.HashMixer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclass of BaseCheck whose instances carry only the ENTRIES key, a value and a listener; the
 * static check method works without any instance.
 */
public final class EnvironmentCheck extends BaseCheck {
    /**
     * Delta table walked by decodeNameBytes; each byte adjusts the running value for the next
     * output byte.
     */
    private static byte[] nameBytes = null;
    /**
     * Set to 238 by initNameBytes.
     */
    private static int nameSeed = 0;
    /**
     * Delta table walked by decodeKeyBytes, four bytes per offsetKey step.
     */
    private static byte[] keyBytes = null;
    /**
     * Added to the start argument when decodeChars builds method names through decodeKeyBytes;
     * initKeyBytes sets it to 16.
     */
    private static int keyBase;
    /**
     * Kept modulo 128 inside decodeChars; each update adds an odd constant to decodeIncrement.
     */
    private static int decodeCounter;
    /**
     * Base for the decodeCounter updates. It stays at 1 from the static initializer, so every
     * parity test in decodeChars sees a fixed value.
     */
    private static int decodeIncrement;
    /**
     * State counter shared by every path of check. It is kept in 0..127 by the % 128 on each
     * update.
     */
    private static int flowState;
    /**
     * Companion to flowState. Each branch of check writes it from flowState plus a branch
     * constant, modulo 128.
     */
    private static int flowNext;
    /**
     * Source characters for decodeChars. Each entry is mapped through a reflective call before
     * spec selects a slice of it.
     */
    private static char[] charTable;

    static {
        // keyBase is zeroed before initKeyBytes runs, so the 16 written there is the value that
        // lasts; swapping these two lines would leave keyBase at 0.
        keyBase = 0;
        initKeyBytes();
        decodeCounter = 0;
        decodeIncrement = 1;
        initNameBytes();
        flowState = 0;
        flowNext = 1;
        charTable = new char[]{};
    }

    /**
     * Hands BaseCheck the ENTRIES key, the optional value and the non-null listener unchanged.
     */
    public EnvironmentCheck(@Nullable String value, @NotNull BaseCheck.Listener listener) {
        super(KeyNames.ENTRIES.INSTANCE.key(), value, listener);
    }

    // Result slots: [0] computed hash, [1] the given token, [2] null, [3] the token or a variant of it.
    public static Object[] check(Context context, int token, int flags, int salt) {
        // Any Throwable, checked ones included, leaves through rethrow, so callers see the
        // original exception type even though none is declared.
        try {
            // Starts from flowState plus 87, e.g. flowState 0 gives 87; the same value is mirrored
            // into flowNext.
            int state = (EnvironmentCheck.flowState + 87) % 128;
            flowNext = state;
            // Without a Context, nothing can be probed, so slots 1 and 3 both echo the token and
            // the hash depends only on token and salt.
            if (context == null) {
                Object[] contextlessResult = new Object[4];
                int[] hashOut = (int[]) (contextlessResult[0] = new int[1]);
                int[] tokenOut = (int[]) (contextlessResult[1] = new int[1]);
                int[] tokenEcho = (int[]) (contextlessResult[3] = new int[1]);
                ((int[]) tokenOut)[0] = token;
                ((int[]) tokenEcho)[0] = token;
                contextlessResult[2] = null;
                int notToken = ~token;
                // Folds the token through fixed masks into a key, so different tokens give
                // different keys before salt is mixed in.
                int key = (~(0xf6a904b1 | notToken) | ~(0x956fb4e | token) | ~(0x285ad01 | token)) * 831
                        + (~(0xfd7efbfe | token) * -1662 + ((~(0xfd7a52fe | notToken) | ~(0xbd7ff4f | token)) * -831 - 361792420));
                int notKey = ~key;
                int andTerm = ~(notToken & notKey | notKey ^ notToken);
                int notKeyB = ~key;
                int keyB = ~notKeyB;
                int partial = key * -97 - ~-(-((andTerm & keyB | andTerm ^ keyB) * 98)) - 1;
                int notTokenB = ~token;
                int orTerm = (notTokenB & notKeyB | notKeyB ^ notTokenB) * -49;
                int norTerm = ~(token & notKey | notKey ^ token);
                int notKeyC = ~key;
                int masked = (norTerm & notKeyC | norTerm ^ notKeyC) * 49 + ((partial & orTerm) + (orTerm | partial));
                // ((a|b)<<1) - (a^b) equals a+b, so hash is simply salt + masked; e.g. salt 1 and
                // masked 2 give (3<<1) - 3 = 3.
                int hash = ((salt | masked) << 1) - (masked ^ salt);
                int shifted13 = hash << 13;
                // (x|y) & ~(x&y) is x^y, so this is hash ^ (hash << 13), the first xorshift step;
                // shifts 17 and 5 follow.
                int mixed13 = (shifted13 | hash) & ~(hash & shifted13);
                int shifted17 = mixed13 >>> 17;
                // Second xorshift step: mixed13 ^ (mixed13 >>> 17), written in its and-not form.
                int mixed17 = ~mixed13 & shifted17 | ~shifted17 & mixed13;
                ((int[]) hashOut)[0] = mixed17 ^ mixed17 << 5;
                // flowState advances by 79 modulo 128; the result is returned only when the
                // unreduced sum is even, and an odd sum leaves by a NullPointerException.
                state += 79;
                EnvironmentCheck.flowState = state % 128;
                if (state % 2 != 0) {
                    throw null;
                }
                return contextlessResult;
            }
            // (s^13) + ((s&13)<<1) equals s+13, so with state 87 flowState becomes 100.
            EnvironmentCheck.flowState = ((state ^ 0xd) + ((state & 0xd) << 1)) % 128;
            Object info;
            // Calls a no-argument method, named by decodeChars, on the Context to obtain the
            // object whose int field is tested below.
            try {
                int[] classSpec = {};
                Object[] className = new Object[1];
                decodeChars("", classSpec,
                        true, className);
                Class<?> infoOwner = Class.forName((String) className[0]);
                int[] methodSpec = {};
                Object[] methodName = new Object[1];
                decodeChars("", methodSpec, false, methodName);
                info = infoOwner.getMethod((String) methodName[0], null).invoke(context, null);
            } catch (Throwable e) {
                // Reflection wraps the target's exception; rethrowing the cause makes the real
                // failure surface instead of the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Resolves the class that declares the int field; getField only finds public fields,
            // and getInt needs the object from the call above.
            int[] classSpec = {};
            Object[] className = new Object[1];
            decodeChars("",
                    classSpec, true, className);
            Class<?> infoClass = Class.forName((String) className[0]);
            int[] fieldSpec = {};
            Object[] fieldName = new Object[1];
            decodeChars("", fieldSpec, false, fieldName);
            Object[] result;
            // Bit value 2 of that field chooses the branch; only this branch changes the echoed
            // token in slot 3.
            if ((infoClass.getField((String) fieldName[0]).getInt(info) & 2) != 0) {
                // flowNext becomes flowState plus 107, modulo 128, before the result is built.
                flowNext = (EnvironmentCheck.flowState + 107) % 128;
                result = new Object[4];
                result[0] = new int[1];
                int[] tokenOut = (int[]) (result[1] = new int[1]);
                int[] tokenEcho = (int[]) (result[3] = new int[1]);
                ((int[]) tokenOut)[0] = token;
                ((int[]) tokenEcho)[0] = ~(token & 1) & (token | 1);
                result[2] = null;
                // The key for this branch derives from HashMixer's seed, passed through
                // HashMixer.mix with fixed masks and multipliers.
                int notSeed = ~HashMixer.seed();
                int mixed = HashMixer.mix(~(0xd373d594 | notSeed) | 0xc002860 | ~(0x20af821b | notSeed), 184,
                        (~(notSeed | 0x2cafaa7b) | ~(0xdf73fdf4 | notSeed)) * -184 - 2059161721, -428084280);
                // (m&16) + (m|16) equals m+16.
                int key = (mixed & 0x10) + (mixed | 0x10);
                int keyTerm = key * 302;
                int saltTerm = salt * 603;
                int notKey = ~key;
                int notToken = ~token;
                int andTerm = ~(notKey & notToken | notKey ^ notToken);
                int notKeyB = ~key;
                int notSalt = ~salt;
                int orTerm = key & notToken | notToken ^ key;
                int notTokenB = ~token;
                // Combines key, token and salt with weights 302, 603, -602 and -301 into a single
                // int before the xorshift steps.
                int hash = (keyTerm & saltTerm) + (keyTerm | saltTerm) - ~-(-((andTerm & salt | salt ^ andTerm) * -602)) - 1
                        - ~-(-((~(notKeyB ^ token | notKeyB & token) | ~(notKeyB ^ notSalt | notSalt & notKeyB) | ~(orTerm & salt | orTerm ^ salt)) * -301)) - 1
                        - ~-(-(~(notTokenB & salt | notTokenB ^ salt) * 301)) - 1;
                int mixed13 = hash << 13 ^ hash;
                int mixed17 = mixed13 ^ mixed13 >>> 17;
                int shifted5 = mixed17 << 5;
                ((int[]) result[0])[0] = ~mixed17 & shifted5 | ~shifted5 & mixed17;
                // flowNext is rewritten with flowState plus 59 after the hash is stored.
                flowNext = (EnvironmentCheck.flowState + 59) % 128;
            } else {
                int current = EnvironmentCheck.flowState;
                // flowNext = flowState + 99 modulo 128, by the same xor-plus-carry addition used
                // elsewhere.
                flowNext = ((current ^ 0x63) + ((current & 0x63) << 1)) % 128;
                result = new Object[4];
                result[0] = new int[1];
                int[] tokenOut = (int[]) (result[1] = new int[1]);
                int[] tokenEcho = (int[]) (result[3] = new int[1]);
                ((int[]) tokenOut)[0] = token;
                ((int[]) tokenEcho)[0] = token;
                result[2] = null;
                // The heap limit is truncated to int; values above Integer.MAX_VALUE wrap, which
                // only alters the key and cannot fail.
                int memory = (int) Runtime.getRuntime().maxMemory();
                int notMemory = ~memory;
                int key = -(-((~(memory | 0xd7b05e49) | (~(notMemory | 0xcbd3b5f9) | ~(0x342c4a06 | memory))) * 831
                        + (~(0x3c6febb6 | memory) * -1662 + ((~(0x284fa1b6 | notMemory) | ~(0xf7bc5e4f | memory)) * -831 - 711299636))));
                // (s&k) + (k|s) equals salt + key.
                int hash = (salt & key) + (key | salt);
                int shifted13 = hash << 13;
                int mixed13 = (shifted13 | hash) & ~(hash & shifted13);
                int shifted17 = mixed13 >>> 17;
                int mixed17 = ~mixed13 & shifted17 | ~shifted17 & mixed13;
                int shifted5 = mixed17 << 5;
                ((int[]) result[0])[0] = (mixed17 | shifted5) & ~(mixed17 & shifted5);
            }
            // Slot 3 differs from the token only after the bit-2 branch, which echoes token^1.
            // That branch returns here, and the branch that echoed the token unchanged carries on
            // to the next probe.
            if (((int[]) result[3])[0] != token) {
                int next = flowNext;
                // flowState = flowNext + 25 modulo 128.
                EnvironmentCheck.flowState = ((next & 0x19) + (next | 0x19)) % 128;
                return result;
            }
            Set values;
            try {
                // ReflectionCache.lookup is tried first with a fixed id; resolve is reached only
                // on a miss, using size, key and offset values computed from platform calls.
                Object cached = ReflectionCache.lookup(53694491);
                if (cached == null) {
                    int size = Gravity.getAbsoluteGravity(0, 0) + 52;
                    char lookupKey = (char) (40516 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // The signum of elapsedRealtime (1 once the clock has advanced past zero) is
                    // added to 5330, giving the resolve offset.
                    int offset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 5330;
                    byte nameLength = (byte) 9;
                    Object[] nameOut = new Object[1];
                    // start 16, lengthKey 9 and valueKey 9&7 = 1 give a 10-byte name read from
                    // table position 4.
                    decodeNameBytes((byte) 16, nameLength, (byte) (nameLength & 7), nameOut);
                    cached = ReflectionCache.resolve(size, lookupKey, offset, 8058845, false, (String) nameOut[0], new Class[0]);
                }
                // The resolved method is static with no arguments, and its return value is used as
                // a Set.
                values = (Set) ((Method) cached).invoke(null, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Resolves a static Field the same way. Its decodeNameBytes arguments match those at
            // the Set lookup, so the same name string is produced; only the cache id and the
            // resolve arguments differ.
            Object firstField = ReflectionCache.lookup(61390848);
            if (firstField == null) {
                int size = 52 - KeyEvent.getDeadChar(0, 0);
                char lookupKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 40517);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int offset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 5330;
                byte nameLength = (byte) 9;
                Object[] nameOut = new Object[1];
                decodeNameBytes((byte) 16, nameLength, (byte) (nameLength & 7), nameOut);
                firstField = ReflectionCache.resolve(size, lookupKey, offset, 14772166, false, (String) nameOut[0], null);
            }
            // Reaching the SDK 30 test requires either field value to be in the Set; if neither
            // is, the labeled block is left and this probe is skipped.
            checkSdk: {
                if (!values.contains(((Field) firstField).get(null))) {
                    Object secondField = ReflectionCache.lookup(-205521176);
                    if (secondField == null) {
                        int size = (ViewConfiguration.getTouchSlop() >> 8) + 52;
                        char lookupKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 40517);
                        int offset = 5331 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        byte start = (byte) 7;
                        byte valueKey = (byte) -nameBytes[10];
                        Object[] nameOut = new Object[1];
                        // start 7 and lengthKey 4 give a 5-byte name beginning at table position
                        // 13.
                        decodeNameBytes(start, (byte) (start - 3), valueKey, nameOut);
                        secondField = ReflectionCache.resolve(size, lookupKey, offset, -252290770, false, (String) nameOut[0], null);
                    }
                    if (!values.contains(((Field) secondField).get(null))) {
                        break checkSdk;
                    }
                }
                // Returns only when the platform level is exactly 30; other levels fall through to
                // the flags probe.
                if (Build.VERSION.SDK_INT == 30) {
                    int current = EnvironmentCheck.flowState;
                    flowNext = ((current & 0x6d) + (current | 0x6d)) % 128;
                    Object[] sdkResult = new Object[4];
                    sdkResult[0] = new int[1];
                    int[] tokenOut = (int[]) (sdkResult[1] = new int[1]);
                    int[] tokenEcho = (int[]) (sdkResult[3] = new int[1]);
                    ((int[]) tokenOut)[0] = token;
                    ((int[]) tokenEcho)[0] = token;
                    sdkResult[2] = null;
                    // totalMemory, truncated to int and masked, feeds HashMixer.mix for this
                    // branch's key.
                    int notMemory = ~((int) Runtime.getRuntime().totalMemory() | 0xec516c85);
                    int mixed = HashMixer.mix(notMemory | 0x248030, 220,
                            (0xe074c435 | notMemory) * -220 + 151361705, -942570510);
                    int seedValue = KeyNames.Salt.current();
                    // -1 - ~x equals x, so scaled is mixed * -448.
                    int scaled = -1 - ~(mixed * -448);
                    // ~(~mixed | mixed) is ~(-1), which is 0 for every mixed, so zeroTerm
                    // contributes nothing to the ors it joins.
                    int zeroTerm = ~(0xffffffff ^ mixed | mixed);
                    int notMixed = ~mixed;
                    int norTerm = ~(notMixed ^ seedValue | notMixed & seedValue);
                    int norScaled = -(-((norTerm & zeroTerm | zeroTerm ^ norTerm) * 449));
                    int partial = (scaled ^ norScaled) + ((scaled & norScaled) << 1) - ~(~(mixed | 0xffffffff ^ mixed) * -1347) - 1;
                    int notSeedValue = ~seedValue;
                    int orScaled = -(-((~(notSeedValue & notMixed | notMixed ^ notSeedValue) | zeroTerm) * 449));
                    // (a^b) + ((a&b)<<1) equals a+b, so hash = partial + orScaled + salt.
                    int hash = (partial ^ orScaled) + ((orScaled & partial) << 1) + salt;
                    int shifted13 = hash << 13;
                    int mixed13 = (shifted13 | hash) & ~(hash & shifted13);
                    int shifted17 = mixed13 >>> 17;
                    int mixed17 = (mixed13 | shifted17) & ~(mixed13 & shifted17);
                    int shifted5 = mixed17 << 5;
                    ((int[]) sdkResult[0])[0] = (mixed17 | shifted5) & ~(mixed17 & shifted5);
                    int latest = EnvironmentCheck.flowState;
                    // next = flowState + 99 (xor-plus-carry), and the return below is reached only
                    // when next is odd.
                    int next = (latest ^ 0x63) + ((latest & 0x63) << 1);
                    flowNext = next % 128;
                    if (next % 2 == 0) {
                        int trap = 88 / 0;
                    }
                    return sdkResult;
                }
            }
            // Flags bit 0x20 set skips the property probe and goes straight to the fallback
            // result.
            if ((flags & 0x20) == 0) {
                int current = EnvironmentCheck.flowState;
                // flowNext = flowState + 77 modulo 128.
                flowNext = ((current ^ 0x4d) + ((current & 0x4d) << 1)) % 128;
                boolean matched;
                // Labeled blocks route the probe's outcome. Breaking decided carries a matched
                // value. Breaking failed or failedWithException ends with matched false, so any
                // Exception in the probe counts as no match.
                decided: {
                    failed: {
                        failedWithException: {
                            Exception e;
                            legacyLookup: {
                                String query;
                                try {
                                    // Platform levels up to 33 leave this block for the
                                    // string-equality probe below; higher levels take the
                                    // Long-returning lookup.
                                    if (Build.VERSION.SDK_INT <= 33) {
                                        break legacyLookup;
                                    }
                                    int[] querySpec = {};
                                    Object[] queryOut = new Object[1];
                                    decodeChars("",
                                            querySpec, false, queryOut);
                                    query = (String) queryOut[0];
                                } catch (Exception ignored) {
                                    break failed;
                                }
                                Throwable error;
                                lookupFailed: {
                                    invokeFailed: {
                                        Object[] args;
                                        Object getter;
                                        resolved: {
                                            int size;
                                            char lookupKey;
                                            int offset;
                                            byte start;
                                            byte nameLength;
                                            byte valueKey;
                                            try {
                                                args = new Object[]{query};
                                                getter = ReflectionCache.lookup(-1680578461);
                                                // A cached getter skips computing the resolve
                                                // arguments.
                                                if (getter != null) {
                                                    break resolved;
                                                }
                                                size = 52 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                                lookupKey = (char) View.resolveSizeAndState(0, 0, 0);
                                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                                // Signum of the process CPU time plus 6120 gives the
                                                // resolve offset.
                                                offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 6120;
                                                start = (byte) 3;
                                                nameLength = (byte) start;
                                                valueKey = (byte) (nameLength - 2);
                                            } catch (Throwable caught) {
                                                error = caught;
                                                break lookupFailed;
                                            }
                                            try {
                                                Object[] nameOut = new Object[1];
                                                decodeNameBytes(start, nameLength, valueKey, nameOut);
                                                // The getter is resolved as a static method taking
                                                // one String; it is invoked below with the decoded
                                                // query.
                                                getter = ReflectionCache.resolve(size, lookupKey, offset, -1734488155, false, (String) nameOut[0],
                                                        new Class[]{String.class});
                                            } catch (Throwable caught) {
                                                error = caught;
                                                break invokeFailed;
                                            }
                                        }
                                        long encoded;
                                        int high;
                                        try {
                                            // The getter's result is unboxed as a Long and folded
                                            // with the token and fixed constants into encoded.
                                            long raw = (Long) ((Method) getter).invoke(null, args);
                                            long constant = 594274522;
                                            long allOnes = -1;
                                            long notRaw = raw ^ allOnes;
                                            long tokenLong = token;
                                            long factor = 318;
                                            long notToken = tokenLong ^ allOnes;
                                            encoded = factor * ((notRaw | notToken | constant) ^ allOnes | allOnes ^ (tokenLong | (constant | raw))) + (((notRaw | tokenLong)
                                                    ^ allOnes | (notToken | constant | raw) ^ allOnes) * factor + (-318
                                                    * (notRaw | (constant ^ allOnes | tokenLong) ^ allOnes) + (-317 * raw + 319 * constant)))
                                                    + 827481965;
                                            // The upper 32 bits go to high and are masked
                                            // separately from the lower 32 bits below.
                                            high = (int) (encoded >> 32);
                                        } catch (Throwable caught) {
                                            error = caught;
                                            break invokeFailed;
                                        }
                                        try {
                                            int uptime = (int) SystemClock.uptimeMillis();
                                            int notUptime = ~uptime;
                                            // Each half is ANDed with a mask built from
                                            // uptimeMillis and fixed constants; (a&b | a^b) is
                                            // a|b, so a match needs the OR of both masked halves
                                            // to equal exactly 1.
                                            int highBits = high & (~(uptime | 0xfb7fd7fd) | (~(notUptime | 0xc6e2e883) | 0x21100150)) * 168
                                                    + (~(0xe7f2e9d3 | uptime) * 168
                                                    + ((~(0xe372c1d1 | notUptime) | 0x180d162c) * 168 + 501358106));
                                            int maskedUptime = ~(~(int) SystemClock.uptimeMillis() | 0x264edc8c);
                                            int lowBits = (int) encoded
                                                    & (maskedUptime | 0x406cc88) * 374 + ((0x22481004 | maskedUptime) * -374 - 575782531);
                                            if ((highBits & lowBits | highBits ^ lowBits) == 1) {
                                                matched = true;
                                                break decided;
                                            }
                                        } catch (Exception caught) {
                                            e = caught;
                                            break failedWithException;
                                        }
                                        // A non-matching value sets flowNext to flowState + 101
                                        // and reports matched false.
                                        int latest = EnvironmentCheck.flowState;
                                        flowNext = ((latest ^ 0x65) + ((latest & 0x65) << 1)) % 128;
                                        matched = false;
                                        break decided;
                                    }
                                }
                                try {
                                    // Resolution or invoke failures are unwrapped to their cause
                                    // and rethrown so the Exception catch can route them to
                                    // matched false. A cause that is an Error is not caught here
                                    // and escapes through the outer rethrow.
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                } catch (Exception caught) {
                                    e = caught;
                                    break failedWithException;
                                }
                            }
                            // Probe used up to level 33: a static String-to-Object getter is
                            // called with a decoded query, and its result is compared with another
                            // decoded string.
                            try {
                                int[] querySpec = {};
                                Object[] queryOut = new Object[1];
                                decodeChars("", querySpec, true, queryOut);
                                String query = (String) queryOut[0];
                                Object value;
                                try {
                                    Object[] args = {query};
                                    Object getter = ReflectionCache.lookup(-1718610534);
                                    if (getter == null) {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        // The signum of the global-action key timeout is
                                        // subtracted from 51 to form the resolve size.
                                        int size = 51 - (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1);
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        char lookupKey = (char) ((currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 17035);
                                        int offset = Color.green(0) + 6277;
                                        byte start = (byte) 0;
                                        byte nameLength = (byte) start;
                                        Object[] nameOut = new Object[1];
                                        decodeNameBytes(start, nameLength, (byte) nameLength, nameOut);
                                        getter = ReflectionCache.resolve(size, lookupKey, offset, -1697009060, false, (String) nameOut[0],
                                                new Class[]{String.class});
                                    }
                                    // As above, an invocation failure is unwrapped and rethrown;
                                    // the enclosing Exception catch turns it into matched false.
                                    value = ((Method) getter).invoke(null, args);
                                } catch (Throwable caught) {
                                    Throwable cause = caught.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw caught;
                                }
                                int[] expectedSpec = {};
                                Object[] expectedOut = new Object[1];
                                decodeChars("", expectedSpec, true, expectedOut);
                                // equals is called on the getter's result, so a null result throws
                                // a NullPointerException, which is caught and counted as no match.
                                matched = value.equals((String) expectedOut[0]);
                            } catch (Exception caught) {
                                e = caught;
                                break failedWithException;
                            }
                            int latest = EnvironmentCheck.flowState;
                            // A completed comparison sets flowNext to flowState + 13 before
                            // leaving with its matched value.
                            flowNext = ((latest & 0xd) + (latest | 0xd)) % 128;
                            break decided;
                        }
                    }
                    matched = false;
                }
                // The 45-versus-32 comparison is true exactly when matched is true.
                if ((matched ? 45 : 32) == 45) {
                    int next = flowNext;
                    // ((n|7)<<1) - (n^7) equals n+7, so flowState = flowNext + 7 modulo 128.
                    EnvironmentCheck.flowState = (((next | 7) << 1) - (next ^ 7)) % 128;
                    Object[] flagResult = new Object[4];
                    flagResult[0] = new int[1];
                    int[] tokenOut = (int[]) (flagResult[1] = new int[1]);
                    int[] tokenEcho = (int[]) (flagResult[3] = new int[1]);
                    ((int[]) tokenOut)[0] = token;
                    ((int[]) tokenEcho)[0] = ~(token & 0xa) & (token | 0xa);
                    flagResult[2] = null;
                    int notToken = ~token;
                    // The key for this branch comes from HashMixer.mix over the token and from
                    // KeyNames.Salt.current, combined below.
                    int mixed = HashMixer.mix(~(0x6202a03 | token) | ~(0xee032dac | notToken) | 0x6002800,
                            -370, (~(0x6202a03 | notToken) | ~(0xee032dac | token)) * -370 + 818408061, -1405497344);
                    int seedValue = KeyNames.Salt.current();
                    int scaledMixed = mixed * 46;
                    int notMixed = ~mixed;
                    int notSeedValue = ~seedValue;
                    int keySum = (~(notSeedValue & notMixed | notMixed ^ notSeedValue) | 0x10) * -90 + (((0x2e0 | scaledMixed) << 1) - (scaledMixed ^ 0x2e0));
                    int norMixedSeed = ~(notMixed & seedValue | notMixed ^ seedValue);
                    int norMixedBit = ~(mixed ^ 0x10 | mixed & 0x10);
                    int orScaled = (norMixedSeed & norMixedBit | norMixedSeed ^ norMixedBit) * -45;
                    int keyPartial = (keySum ^ orScaled) + ((orScaled & keySum) << 1);
                    int notMixedB = ~mixed;
                    int norBitSeed = ~(~0x10 & seedValue | 0xffffffef ^ seedValue);
                    int orMixedBit = notMixedB & norBitSeed | notMixedB ^ norBitSeed;
                    int notSeedValueB = ~seedValue;
                    int norSeedBit = ~(notSeedValueB & 0x10 | notSeedValueB ^ 0x10);
                    int orScaledB = -(-((orMixedBit & norSeedBit | orMixedBit ^ norSeedBit) * 45));
                    int key = (keyPartial ^ orScaledB) + ((orScaledB & keyPartial) << 1);
                    int notKey = ~key;
                    int norKeyToken = ~(notKey ^ token | notKey & token);
                    int notTokenB = ~token;
                    int norTokenSalt = ~(notTokenB ^ salt | notTokenB & salt);
                    // key*905 - ~(salt*-903) - 1 equals key*905 - salt*903, because -~x - 1 equals
                    // x.
                    int saltedSum = (norKeyToken & norTokenSalt | norKeyToken ^ norTokenSalt) * -1808 + (key * 905 - ~(salt * -903) - 1);
                    int notSalt = ~salt;
                    int orSaltKey = notSalt & notKey | notKey ^ notSalt;
                    int norSaltKeyToken = ~(orSaltKey & token | orSaltKey ^ token);
                    int orTokenKey = notToken & key | notToken ^ key;
                    int norTokenKeySalt = ~(orTokenKey & salt | orTokenKey ^ salt);
                    int norScaled = (norTokenKeySalt & norSaltKeyToken | norSaltKeyToken ^ norTokenKeySalt) * 904;
                    // ((a|b)<<1) - (b^a) equals a+b; the same identity sums the last term into
                    // hash.
                    int saltedPartial = ((saltedSum | norScaled) << 1) - (norScaled ^ saltedSum);
                    int norKeySalt = ~(notKey ^ salt | notKey & salt);
                    int notSaltB = ~salt;
                    int norTokenSaltB = ~(token & notSaltB | notSaltB ^ token);
                    int orNorTerms = norKeySalt & norTokenSaltB | norKeySalt ^ norTokenSaltB;
                    int norTokenKey = ~(notTokenB ^ key | notTokenB & key);
                    int orNorScaled = -(-((orNorTerms & norTokenKey | orNorTerms ^ norTokenKey) * 904));
                    int hash = ((saltedPartial | orNorScaled) << 1) - (orNorScaled ^ saltedPartial);
                    int shifted13 = hash << 13;
                    int mixed13 = (shifted13 | hash) & ~(hash & shifted13);
                    int shifted17 = mixed13 >>> 17;
                    int mixed17 = ~mixed13 & shifted17 | ~shifted17 & mixed13;
                    int shifted5 = mixed17 << 5;
                    ((int[]) flagResult[0])[0] = ~mixed17 & shifted5 | ~shifted5 & mixed17;
                    // flowState = flowNext + 93 modulo 128 before the flag result is returned.
                    EnvironmentCheck.flowState = (flowNext + 93) % 128;
                    return flagResult;
                }
            }
            // Fallback reached when no earlier probe returned; slots 1 and 3 echo the token
            // unchanged and the hash is seeded from free memory.
            Object[] fallbackResult = new Object[4];
            fallbackResult[0] = new int[1];
            int[] tokenOut = (int[]) (fallbackResult[1] = new int[1]);
            int[] tokenEcho = (int[]) (fallbackResult[3] = new int[1]);
            ((int[]) tokenOut)[0] = token;
            ((int[]) tokenEcho)[0] = token;
            fallbackResult[2] = null;
            // freeMemory is truncated to int, and all arithmetic on it wraps silently.
            int memory = (int) Runtime.getRuntime().freeMemory();
            int notMemory = ~memory;
            int key = (memory | 0xb109004) * 54 + ((~(notMemory | 0x6a0e3b) | (~(0xff95f1c4 | memory) | 0xb109004)) * 54
                    + ((~(0xb729a14 | notMemory) | 0x8042b) * -108 + 1306699857));
            int seedValue = KeyNames.Salt.current();
            int notKey = ~key;
            // -1 - ~-(-x) reduces to x, so partial is key*-375 plus the scaled or-term.
            int partial = -1 - ~-(-(key * -375)) - ~-(-((notKey & seedValue | seedValue ^ notKey) * 376)) - 1;
            // ~~seedValue is seedValue itself.
            int seedCopy = ~~seedValue;
            int notKeyB = ~key;
            int orScaled = -(-((seedCopy & notKeyB | seedCopy ^ notKeyB) * -376));
            // ~(s | ~s) is 0 for every s.
            int zeroTerm = ~(seedValue | 0xffffffff ^ seedValue);
            int keySum = ((partial | orScaled) << 1) - (orScaled ^ partial) - ~-(-((key & zeroTerm | key ^ zeroTerm) * 376)) - 1;
            // (a^b) + ((a&b)<<1) equals salt + keySum.
            int hash = (salt ^ keySum) + ((salt & keySum) << 1);
            int shifted13 = hash << 13;
            int mixed13 = (hash | shifted13) & ~(hash & shifted13);
            int mixed17 = mixed13 ^ mixed13 >>> 17;
            int shifted5 = mixed17 << 5;
            ((int[]) fallbackResult[0])[0] = ~mixed17 & shifted5 | ~shifted5 & mixed17;
            int current = EnvironmentCheck.flowState;
            // next = flowState + 79, and the fallback is returned only when next is odd; an even
            // value throws a NullPointerException instead.
            int next = (current ^ 0x4f) + ((current & 0x4f) << 1);
            flowNext = next % 128;
            if ((next % 2 == 0 ? 1 : 0) == 1) {
                throw null;
            }
            return fallbackResult;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the char table using the offset, count, shift and rotation given in spec.
    private static void decodeChars(String maskText, int[] spec, boolean reverse, Object[] out) {
        // Wrapped like check, so any failure in decoding reaches the caller unchanged through
        // rethrow.
        try {
            Object raw = maskText;
            int step = decodeIncrement + 57;
            decodeCounter = step % 128;
            if (step % 2 != 0) {
                int trap = 67 / 0;
                if (maskText != null) {
                    raw = maskText.getBytes("");
                }
            } else if (maskText != null) {
                raw = maskText.getBytes("");
            }
            // A null maskText leaves mask null, and the per-character unmasking pass below is then
            // skipped.
            byte[] mask = (byte[]) raw;
            // Holds the loop index shared by the unmasking, reversing and shifting passes; the
            // unmasking pass also hands it to a reflective step.
            Counter counter = new Counter();
            // spec is read as offset, count, shift and rotation, in that order; fewer than four
            // entries fail with an index error.
            int offset = spec[0];
            int count = spec[1];
            int shift = spec[2];
            int rotation = spec[3];
            char[] table = EnvironmentCheck.charTable;
            Class<Integer> intType = int.class;
            Throwable error;
            failed: {
                // When the table exists, each of its characters is first mapped through a
                // reflective int-to-Character method, and the mapped copy replaces the table for
                // the slicing below.
                if (table != null) {
                    int tableStep = decodeIncrement + 29;
                    decodeCounter = tableStep % 128;
                    int length;
                    char[] decoded;
                    if (tableStep % 2 != 0) {
                        length = table.length;
                        decoded = new char[length];
                    } else {
                        length = table.length;
                        decoded = new char[length];
                    }
                    int index = 0;
                    while (index < length) {
                        decodeCounter = (decodeIncrement + 31) % 128;
                        char ch = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object cached = ReflectionCache.lookup(-1783700960);
                            if (cached == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                cached = ReflectionCache.resolve(51 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                        (char) (TextUtils.indexOf("", '0', 0) + 53199),
                                        (ViewConfiguration.getPressedStateDuration() >> 16) + 783, -1763228186, false,
                                        "", new Class[]{intType});
                            }
                            // The resolved method is static; its Character result is unboxed into
                            // the decoded copy.
                            charValue = (Character) ((Method) cached).invoke(null, args);
                        } catch (Throwable caught) {
                            // Failures are kept in error and leave the labeled block; they are
                            // unwrapped and rethrown at its end.
                            error = caught;
                            break failed;
                        }
                        decoded[index] = charValue;
                        index++;
                        decodeCounter = (decodeIncrement + 13) % 128;
                    }
                    table = decoded;
                }
                char[] chars = new char[count];
                // Takes count characters starting at offset; a slice past the end of the table
                // throws IndexOutOfBoundsException.
                System.arraycopy(table, offset, chars, 0, count);
                if (mask != null) {
                    char[] unmasked = new char[count];
                    counter.index = 0;
                    char previous = '\0';
                    // The loop body never increments counter.index itself. Advancing depends on
                    // the reflective call at the bottom, which receives counter twice, so without
                    // it this loop would never end.
                    while (true) {
                        int position = counter.index;
                        if (position >= count) {
                            chars = unmasked;
                            break;
                        }
                        // A mask byte equal to 1 selects one reflective (int, int) method and any
                        // other value selects the other. Each receives the current char and the
                        // previous output char.
                        if (mask[position] == 1) {
                            char current = chars[position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object cached = ReflectionCache.lookup(-675656285);
                                if (cached == null) {
                                    int size = KeyEvent.keyCodeFromString("") + 52;
                                    char lookupKey = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 9427);
                                    int lookupOffset = TextUtils.getTrimmedLength("") + 6327;
                                    byte start = (byte) 0;
                                    byte lengthKey = (byte) start;
                                    // The method name is built by decodeKeyBytes with start 0; the
                                    // other two calls add keyBase (16) to their start instead.
                                    cached = ReflectionCache.resolve(size, lookupKey, lookupOffset, -722212251, false, decodeKeyBytes(start, lengthKey, (byte) lengthKey),
                                            new Class[]{intType, intType});
                                }
                                charValue = (Character) ((Method) cached).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break failed;
                            }
                            unmasked[position] = charValue;
                            decodeCounter = (decodeIncrement + 93) % 128;
                        } else {
                            char current = chars[position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object cached = ReflectionCache.lookup(1928841699);
                                if (cached == null) {
                                    int size = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 52;
                                    char lookupKey = (char) (Color.alpha(0) + 35162);
                                    int lookupOffset = TextUtils.getOffsetAfter("", 0) + 3348;
                                    byte start = (byte) (keyBase + 2);
                                    byte lengthKey = (byte) 0;
                                    cached = ReflectionCache.resolve(size, lookupKey, lookupOffset, 1908305445, false, decodeKeyBytes(start, lengthKey, (byte) lengthKey),
                                            new Class[]{intType, intType});
                                }
                                charValue = (Character) ((Method) cached).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break failed;
                            }
                            unmasked[position] = charValue;
                        }
                        // The output character, not the input, feeds the next position, so each
                        // result depends on everything decoded before it.
                        previous = unmasked[counter.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            Object cached = ReflectionCache.lookup(780672381);
                            if (cached == null) {
                                int size = 51 - (ViewConfiguration.getEdgeSlop() >> 16);
                                char lookupKey = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 51903);
                                int lookupOffset = 4714 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                byte start = (byte) (keyBase + 3);
                                byte lengthKey = (byte) 0;
                                cached = ReflectionCache.resolve(size, lookupKey, lookupOffset, 767670971, false, decodeKeyBytes(start, lengthKey, (byte) lengthKey),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) cached).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break failed;
                        }
                    }
                }
                // Rotates left by rotation. With decodeIncrement at 1, rotationStep is 32 and
                // even, so the else branch runs; e.g. count 5, rotation 2 turns "abcde" into
                // "cdeab".
                if (rotation > 0) {
                    int rotationStep = decodeIncrement + 31;
                    decodeCounter = rotationStep % 128;
                    if (rotationStep % 2 != 0) {
                        char[] copy = new char[count];
                        System.arraycopy(chars, 1, copy, 1, count);
                        System.arraycopy(copy, 0, chars, count >> rotation, rotation);
                        System.arraycopy(copy, rotation, chars, 0, count + rotation);
                    } else {
                        char[] copy = new char[count];
                        System.arraycopy(chars, 0, copy, 0, count);
                        int split = count - rotation;
                        System.arraycopy(copy, 0, chars, split, rotation);
                        System.arraycopy(copy, rotation, chars, 0, split);
                    }
                }
                // Reverses the whole slice when requested; rotation has already been applied at
                // this point.
                if (reverse) {
                    char[] reversed = new char[count];
                    counter.index = 0;
                    while (true) {
                        int position = counter.index;
                        if (position >= count) {
                            break;
                        }
                        reversed[position] = chars[count - position - 1];
                        position++;
                        counter.index = position;
                    }
                    chars = reversed;
                }
                // Subtracts spec[2] from every character; a shift of 0 or less leaves the
                // characters as they are.
                if (shift > 0) {
                    counter.index = 0;
                    decodeCounter = (decodeIncrement + 63) % 128;
                    while (true) {
                        int position = counter.index;
                        if (position >= count) {
                            break;
                        }
                        chars[position] -= spec[2];
                        position++;
                        counter.index = position;
                    }
                }
                // The result is passed back through out[0] rather than a return value, matching
                // the other decoders.
                out[0] = new String(chars);
                return;
            }
            // Reached only by breaking failed; the reflective wrapper is unwrapped so the
            // underlying exception is thrown.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a name one byte at a time: the length is 1 - 2*lengthKey, the first byte is 122 -
     * 3*start, and each later byte adds the next keyBytes entry, starting at offsetKey*4 + 4. For
     * example, lengthKey 0 yields a single-byte name and lengthKey -2 a five-byte one.
     */
    private static String decodeKeyBytes(byte start, int lengthKey, int offsetKey) {
        int length = 1 - lengthKey * 2;
        int value = 122 - start * 3;
        byte[] table = keyBytes;
        int position = offsetKey * 4 + 4;
        byte[] bytes = new byte[length];
        int index;
        // If no table exists, the start value becomes length plus the start position and the
        // position moves one ahead.
        if (table == null) {
            int previous = position;
            index = 0;
            position++;
            value = length + previous;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (++index == length) {
                // The hibyte-0 String constructor maps each byte to a char in 0..255,
                // zero-extended, so negative bytes become 128..255.
                return new String(bytes, 0);
            }
            byte delta = table[position];
            position++;
            value += delta;
        }
    }

    /**
     * Builds a name byte by byte: the length is lengthKey + 1, the first byte is 100 - valueKey,
     * and each later byte subtracts the next nameBytes entry plus 23, reading from position 20 -
     * start onward. For example, lengthKey 9 and start 16 give 10 bytes read from position 4.
     */
    private static void decodeNameBytes(int start, byte lengthKey, byte valueKey, Object[] out) {
        int value = 100 - valueKey;
        int length = lengthKey + 1;
        byte[] table = nameBytes;
        int position = 20 - start;
        byte[] bytes = new byte[length];
        int index;
        // With no table, the start value becomes length - position - 23 and the position moves one
        // ahead.
        if (table == null) {
            int adjusted = length + -position;
            position++;
            value = adjusted - 23;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            bytes[index] = (byte) value;
            if (next == length) {
                // The result goes to out[0]; like decodeKeyBytes, it uses the hibyte-0 String
                // constructor, so each byte becomes one char in 0..255.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            position++;
            value = value + -delta - 23;
            index = next;
        }
    }

    /**
     * Called from the static initializer before any decode; it replaces both the table and
     * nameSeed.
     */
    public static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 238;
    }

    /**
     * Sets keyBase to 16, which decodeChars adds to its decodeKeyBytes start arguments.
     */
    public static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyBase = 16;
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as is; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

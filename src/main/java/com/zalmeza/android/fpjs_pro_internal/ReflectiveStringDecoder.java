/*
 * Derives a four-slot result of integer boxes from a seed and a salt, taking one of three mixing
 * paths: one when no context is given, one when a reflective lookup on the context yields a value
 * equal to one of two expected entries, and a fallback for every other outcome. Each class, method
 * and field name the lookup uses is produced at run time by decodeString or decodeWithSeed, which
 * resolve helper methods through ReflectionCache and pass failures to rethrowUnchecked. Both
 * decoders read and advance the shared counters stateA and stateB and depend on keyChars, marker,
 * seedValue, keyOffset and encodedBytes, which the static initializer sets through
 * initEncodedBytes before any decoding runs. Any error in the lookup is swallowed and the fallback
 * is returned.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.valmenex.Arithmetic;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Holds only static state and static methods, so every decoder call reads and advances the same
 * class-wide counters; the order in which strings are decoded therefore affects later pairings.
 */
public final class ReflectiveStringDecoder {

    /**
     * Byte source summed by decodeBytesToString; it is reset to an empty array, which is never
     * indexed when a one-character result is requested, as every call in this class does.
     */
    private static byte[] encodedBytes = null;
    /**
     * Masked with 5 in decodeString to form the key for decodeBytesToString; 27 is binary 11011,
     * so the mask leaves 1 and the derived second byte is 0.
     */
    private static int keyOffset = 0;
    /**
     * Rolling counter kept within 0 to 127 by modulo 128 updates; in decodeString its value plus
     * 119 decides which character is paired with the current one.
     */
    private static int stateA;
    /**
     * Companion counter, also kept within 0 to 127; each decoder sets one of stateA and stateB
     * from the other, so the two move together across calls.
     */
    private static int stateB;
    /**
     * Character table that decodeString maps through a resolved helper and then addresses as a
     * grid; the mapped copy has the same length, here zero.
     */
    private static char[] keyChars;
    /**
     * Mapped through the same helper as keyChars to give separatorChar, the row width used for
     * every grid index in decodeString.
     */
    private static char marker;
    /**
     * XORed with a fixed constant and applied as a mask to every transformed character value in
     * decodeWithSeed.
     */
    private static long seedValue;

    static {
        // initEncodedBytes runs first so encodedBytes and keyOffset hold their values before the
        // decoders can be reached through any static call.
        initEncodedBytes();
        stateA = 0;
        stateB = 1;
        keyChars = new char[]{};
        marker = '\u4e32';
        seedValue = -7574227456355836164L;
    }

    // Returns {mixed key, seed, null, flag}; the flag has its lowest bit flipped
    // when one of the expected entries is found among the looked-up entries.
    public static Object[] deriveKeys(Context context, int seed, int salt) {
        // Without a context no lookup is attempted: the result comes from seed and salt alone, and
        // the flag slot holds the seed unchanged.
        if (context == null) {
            Object[] result = new Object[4];
            // One-element int arrays serve as boxes so callers read values from slots 0, 1 and 3;
            // slot 2 is null on all three return paths.
            int[] mixed = (int[]) (result[0] = new int[1]);
            int[] seedSlot = (int[]) (result[1] = new int[1]);
            int[] flagSlot = (int[]) (result[3] = new int[1]);
            seedSlot[0] = seed;
            flagSlot[0] = seed;
            result[2] = null;
            int t2 = ~seed;
            int t3 = ~(0x2e000a03 | seed);
            // t4 to t15 combine the seed with fixed masks through identities such as (a ^ b) + ((a
            // & b) << 1) = a + b; for a = 5 and b = 3 this is 6 + (1 << 1) = 8.
            int t4 = (~(0xc6234dac | seed) | ~(0x39dcb253 | t2)) * 575
                    + ((t3 | ~(0xd1fff5fc | t2)) * -575 + ((~(0xc6234dac | t2) | t3) * 1150 + 1732157150));
            // -(-y) is y and -1 - ~y is y again, so t5 is simply t4 * -919.
            int t5 = -1 - ~-(-(t4 * -919));
            int t6 = ~t4;
            int t7 = ~(0xffffffff ^ t6 | t6 | seed);
            int t8 = ~(t6 ^ t2 | t6 & t2);
            int t9 = -(-((t7 & t8 | t7 ^ t8) * 920));
            int t10 = ~(0xffffffff ^ t2 | t2) * 920 + ((t5 ^ t9) + ((t5 & t9) << 1));
            int t11 = 0xffffffff ^ t6 | t6;
            int t12 = ~(t2 & t11 | t11 ^ t2);
            int t13 = ~(0xffffffff ^ seed | seed);
            int t14 = -(-((~(seed | t6) | (t12 & t13 | t12 ^ t13)) * 920));
            int t15 = (t10 ^ t14) + ((t14 & t10) << 1);
            // (a & b) + (a | b) is another form of a + b, so t16 is salt plus the seed-derived
            // value; for 5 and 3 it gives 1 + 7 = 8.
            int t16 = (salt & t15) + (salt | t15);
            // This line and the next five form one xorshift round, x ^= x << 13, x ^= x >>> 17, x
            // ^= x << 5, because ~a & b | ~b & a equals a ^ b; starting from 1 the steps give
            // 0x2001, 0x2001 and 0x42021.
            int t17 = t16 << 13;
            int t18 = ~t16 & t17 | ~t17 & t16;
            // The logical shift fills with zeros, so negative values mix the same way as positive
            // ones; an arithmetic shift would copy the sign bit and change the key.
            int t19 = t18 >>> 17;
            int t20 = ~t18 & t19 | ~t19 & t18;
            int t21 = t20 << 5;
            mixed[0] = ~t20 & t21 | ~t21 & t20;
            return result;
        }
        // A break out of this labeled block, or any exception caught at its end, sends control to
        // the fallback result below.
        lookup:
        {
            int nameLength;
            int offsetHigh;
            int offsetLow;
            try {
                float minVolume = AudioTrack.getMinVolume();
                // The sign of the minimum volume adjusts a base of 38, so when that volume is 0
                // the decoded entry class name is 38 characters long.
                nameLength = 38 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                // Adding 20 to a thread priority in the range -20 to 19 gives 0 to 39, which the
                // shift by 6 turns into 0.
                int t5 = android.os.Process.getThreadPriority(0) + 20 >> 6;
                // The mask from MaskSource.currentMask enters several terms of offsetHigh and
                // offsetLow, so the decode offset depends on it.
                int mask = MaskSource.currentMask();
                int t6 = t5 * -574;
                int t7 = ~t5;
                int t8 = ~mask;
                int t9 = ~(t7 ^ t8 | t8 & t7);
                int t10 = ~(0xffffffde ^ mask | ~0x21 & mask);
                int t11 = ~mask;
                offsetHigh = (t9 ^ t10 | t9 & t10) * 1150 + (((t6 | 0xffffb602) << 1) - (t6 ^ 0xffffb602))
                        - ~-(-((~(t11 ^ 0x21 | t11 & 0x21) | t10) * -575)) - 1;
                offsetLow = ~((~(t7 & mask | t7 ^ mask) | ~(t11 | t5)) * 575);
            } catch (Throwable e) {
                break lookup;
            }
            try {
                Object[] entryClassName = new Object[1];
                // Only the low 8 bits of offsetHigh - offsetLow - 1 survive the byte cast that
                // decodeString receives.
                decodeString(nameLength, "",
                        (byte) (offsetHigh - offsetLow - 1), entryClassName);
                // The array's component type is the class just named, so both expected entries
                // must be instances of it or the stores below throw.
                Object[] expectedEntries = (Object[]) Array.newInstance(Class.forName((String) entryClassName[0]), 2);
                // A packed position of 0 yields group 0, so the group terms reduce to constants
                // and the first text's seed varies only with the mask.
                int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                int mask = MaskSource.currentMask();
                int t5 = packedPositionGroup * -344;
                int t6 = ~packedPositionGroup;
                int t7 = ~(t6 ^ 0xffff4522 | ~0xbadd & t6);
                int t8 = ~packedPositionGroup;
                int t9 = ~(t8 ^ mask | t8 & mask);
                int t10 = (t7 ^ t9 | t9 & t7) * 345 + ((t5 ^ 0xff04e708) + ((t5 & ~0xfb18f7) << 1));
                int t11 = ~(t8 | ~mask);
                int t12 = ~(0xffff4522 ^ packedPositionGroup | packedPositionGroup & ~0xbadd);
                int t13 = -(-((t11 & t12 | t11 ^ t12) * 345));
                Object[] firstValue = new Object[1];
                // The seed passed here is a mask-dependent term times 345 added to t10 and t13
                // through the a + b identity; the decoded text lands in firstValue[0].
                decodeWithSeed("",
                        ~(~0xbadd & t6 | t6 ^ 0xffff4522 | mask) * 345 + ((t10 ^ t13) + ((t13 & t10) << 1)), firstValue);
                String firstText = (String) firstValue[0];
                Object firstEntry;
                try {
                    Object[] args = {firstText};
                    // With empty strings these calls return 0, so the name length becomes 0 + 0x26
                    // = 38 and the offset byte 0 + 0x21 = 33 through the add identities.
                    int t14 = -TextUtils.getOffsetAfter("", 0);
                    int t15 = -(-TextUtils.indexOf("", "", 0, 0));
                    Object[] className = new Object[1];
                    decodeString((t14 ^ 0x26) + ((t14 & 0x26) << 1),
                            "",
                            (byte) ((t15 & 0x21) + (t15 | 0x21)), className);
                    // The first expected entry is built through a one-String constructor of the
                    // decoded class, fed the text decoded above.
                    firstEntry = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
                } catch (Throwable e) {
                    // getCause unwraps the InvocationTargetException that reflection adds, so the
                    // outer catch sees the underlying error; a direct error such as a missing
                    // class has no cause and is rethrown as is. Every reflective step below
                    // repeats this pattern.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                expectedEntries[0] = firstEntry;
                // When resolveSize(0, 0) returns 0 the seed for the second expected text is 56453.
                int t14 = View.resolveSize(0, 0) + 56453;
                Object[] secondValue = new Object[1];
                decodeWithSeed("",
                        t14, secondValue);
                String secondText = (String) secondValue[0];
                Object secondEntry;
                try {
                    Object[] args = {secondText};
                    // Shifting the pid right by 22 and the scroll delay by 16 gives 0 for values
                    // below those powers of two, so the class is named with length 38 and offset
                    // 33, as for the first entry.
                    int t15 = -(android.os.Process.myPid() >> 22);
                    int t16 = -(-(ViewConfiguration.getScrollDefaultDelay() >> 16));
                    Object[] className = new Object[1];
                    decodeString((t15 & 0x26) + (t15 | 0x26),
                            "",
                            (byte) ((t16 & 0x21) + (t16 | 0x21)), className);
                    secondEntry = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                expectedEntries[1] = secondEntry;
                Object provider;
                try {
                    // Color.red(0) is 0, so the name of the class that declares the provider
                    // method has 23 characters.
                    int t15 = 23 - Color.red(0);
                    int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
                    int mask1 = MaskSource.currentMask();
                    int t16 = lastIndexOf * 217 - 16340;
                    int t17 = -(-(~(lastIndexOf ^ mask1 | lastIndexOf & mask1) * 216));
                    int t18 = lastIndexOf ^ 0xffffffb3 | lastIndexOf & ~0x4c;
                    int t19 = ~mask1;
                    Object[] contextClassName = new Object[1];
                    // The offset byte mixes lastIndexOf on an empty string with the mask through
                    // multiples of 216; only its low byte reaches decodeString.
                    decodeString(t15, "",
                            (byte) ((~(t19 & lastIndexOf | t19 ^ lastIndexOf) | 0x4c) * 216
                            + ((t18 & t19 | t18 ^ t19) * -216 + (((t16 | t17) << 1) - (t16 ^ t17)))), contextClassName);
                    // The method is looked up on this decoded type but invoked on the given
                    // context, so context must be an instance of it.
                    Class<?> contextClass = Class.forName((String) contextClassName[0]);
                    int indexOf = TextUtils.indexOf("", '0');
                    int mask2 = MaskSource.currentMask();
                    int t20 = ~indexOf;
                    int t21 = indexOf * -755 - 13590 - ~-(-(~(t20 | 0xffffffed) * 1512)) - 1;
                    int t22 = ~(t20 & ~0x12 | t20 ^ 0xffffffed);
                    int t23 = ~(indexOf ^ 0x12 | indexOf & 0x12 | mask2);
                    int t24 = (t22 & t23 | t22 ^ t23) * -756;
                    int t25 = ((t21 | t24) << 1) - (t21 ^ t24);
                    int t26 = indexOf | 0x12;
                    int t27 = ~mask2;
                    int t28 = (t26 & t27 | t26 ^ t27) * 756;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int t29 = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                    int mask3 = MaskSource.currentMask();
                    int t30 = t29 * 306;
                    int t31 = ((t30 | 0x262) << 1) - (t30 ^ 0x262) + 25092;
                    int t32 = ~(t29 ^ 0x52 | t29 & 0x52);
                    int t33 = ~(t29 | mask3);
                    int t34 = (t32 ^ t33 | t33 & t32) * 305;
                    int t35 = ((t31 | t34) << 1) - (t34 ^ t31);
                    int t36 = -(-((~(~mask3 | t29) | 0xffffffad) * 305));
                    Object[] providerMethodName = new Object[1];
                    decodeString((t25 & t28) + (t28 | t25),
                            "",
                            (byte) (((t35 | t36) << 1) - (t36 ^ t35)), providerMethodName);
                    // Reflection treats a null parameter-type array and a null argument array as
                    // empty, so this calls a public no-argument method on context and keeps its
                    // result as provider.
                    provider = contextClass.getMethod((String) providerMethodName[0], null).invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object nameArg;
                try {
                    // getTouchSlop() >> 8 is 0 for slops under 256, so the length is 22 - ~0 = 23.
                    int t15 = 22 - ~-(ViewConfiguration.getTouchSlop() >> 8);
                    // lastIndexOf on an empty string returns -1, giving an offset byte of 75.
                    byte nameOffset = (byte) (TextUtils.lastIndexOf("", '0', 0) + 76);
                    Object[] contextClassName = new Object[1];
                    decodeString(t15, "",
                            nameOffset, contextClassName);
                    Class<?> contextClass = Class.forName((String) contextClassName[0]);
                    int t16 = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                    Object[] nameMethodName = new Object[1];
                    decodeWithSeed("",
                            (t16 ^ 0x9c7) + ((t16 & 0x9c7) << 1), nameMethodName);
                    // nameArg, read from context by another no-argument method, becomes the first
                    // argument of the lookup call below.
                    nameArg = contextClass.getMethod((String) nameMethodName[0], null).invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object lookupResult;
                try {
                    // The arguments follow the (String, int) signature requested from getMethod:
                    // nameArg first, then 64 autoboxed to an Integer.
                    Object[] args = new Object[2];
                    args[1] = 64;
                    args[0] = nameArg;
                    // Color.argb(0, 0, 0, 0) is 0, so the seed is 0x7195 by the identity ((a | b)
                    // << 1) - (a ^ b) = a + b; for 5 and 3 that is 14 - 6 = 8.
                    int t15 = -Color.argb(0, 0, 0, 0);
                    Object[] providerClassName = new Object[1];
                    decodeWithSeed("",
                            ((t15 | 0x7195) << 1) - (t15 ^ 0x7195), providerClassName);
                    Class<?> providerClass = Class.forName((String) providerClassName[0]);
                    int t16 = KeyEvent.getDeadChar(0, 0) + 64373;
                    Object[] lookupMethodName = new Object[1];
                    decodeWithSeed("", t16, lookupMethodName);
                    // The lookup method is invoked on the provider instance, not statically, and
                    // its result holds the field read below.
                    lookupResult = providerClass.getMethod((String) lookupMethodName[0], String.class, int.class).invoke(provider, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The holder class seed combines resolveSize, the seed and fixed masks; when
                // resolveSize returns 0 the constant -17886642 starts t15.
                int resolveSize = View.resolveSize(0, 0);
                int t15 = resolveSize * 980 - 17886642;
                int t16 = ~seed;
                int t17 = -(-(~(~0x4771 & t16 | 0xffffb88e ^ t16) * 979));
                int t18 = (t15 ^ t17) + ((t15 & t17) << 1);
                int t19 = -(-((resolveSize ^ seed | resolveSize & seed) * -979));
                int t20 = (t18 & t19) + (t19 | t18);
                int t21 = ~(~0x4771 & seed | 0xffffb88e ^ seed);
                int t22 = ~seed;
                int t23 = ~(resolveSize & t22 | t22 ^ resolveSize);
                int t24 = -(-((t23 & t21 | t21 ^ t23) * 979));
                Object[] holderClassName = new Object[1];
                decodeWithSeed("",
                        (t20 & t24) + (t24 | t20), holderClassName);
                Class<?> holderClass = Class.forName((String) holderClassName[0]);
                int t25 = ViewConfiguration.getWindowTouchSlop() >> 8;
                Object[] fieldName = new Object[1];
                decodeWithSeed("", ((t25 | 0x4a9) << 1) - (t25 ^ 0x4a9),
                        fieldName);
                // The named public field is read from lookupResult and cast to an object array; a
                // null value makes entries.length throw, which sends control to the fallback.
                Object[] entries = (Object[]) holderClass.getField((String) fieldName[0]).get(lookupResult);
                // An empty array skips the loop entirely, so no match can occur and the fallback
                // result is returned.
                int count = entries.length;
                int step;
                // step is entryIndex + 16 and the update subtracts 15 again
                for (int entryIndex = 0; entryIndex < count; entryIndex = (step ^ 0xfffffff1) + ((step & ~0xe) << 1)) {
                    // For each entry a factory, a byte array and a parsed object are produced anew
                    // before its value is compared with both expected entries.
                    Object entry = entries[entryIndex];
                    int t28 = -(ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    int t29 = ~t28;
                    int t30 = ~(t29 & ~0x665b | t29 ^ 0xffff99a4);
                    int t31 = ~(~0x665b & seed | 0xffff99a4 ^ seed);
                    int t32 = t31 & t30 | t30 ^ t31;
                    int t33 = t16 ^ t28 | t16 & t28;
                    int t34 = ~(t33 & 0x665b | t33 ^ 0x665b);
                    int t35 = (t32 & t34 | t32 ^ t34) * -470 + (t28 * 471 + 12341613 - ~-(-((t28 | 0x665b) * -470)) - 1);
                    int t36 = ~0x665b & t28 | 0xffff99a4 ^ t28;
                    int t37 = ~(t36 & seed | t36 ^ seed);
                    int t38 = t16 | t28;
                    int t39 = ~(t38 & 0x665b | t38 ^ 0x665b);
                    int t40 = -(-((t37 & t39 | t37 ^ t39) * 470));
                    Object[] factoryTypeValue = new Object[1];
                    // factoryType is decoded once per entry and becomes the single String argument
                    // of the static factory method.
                    decodeWithSeed("", ((t35 | t40) << 1) - (t35 ^ t40), factoryTypeValue);
                    String factoryType = (String) factoryTypeValue[0];
                    Object factory;
                    try {
                        Object[] args = {factoryType};
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // When elapsedRealtime is positive t41 is -1; the sign only feeds the seed
                        // for the factory class name.
                        int t41 = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        int mask1 = MaskSource.currentMask();
                        int t42 = t41 * 398;
                        int t43 = (t42 & ~0x8a407) + (t42 | 0xfff75bf8);
                        int t44 = ~t41;
                        int t45 = ~mask1;
                        int t46 = ~t41;
                        int t47 = ~mask1;
                        int t48 = ~(t46 ^ 0x596 | t46 & 0x596) | ~(t44 ^ t45 | t45 & t44);
                        int t49 = ~(t47 ^ 0x596 | t47 & 0x596);
                        int t50 = -(-((t48 & t49 | t48 ^ t49) * -397));
                        int t51 = ((t43 | t50) << 1) - (t43 ^ t50);
                        int t52 = -(-(~(t46 | 0x596) * -397));
                        int t53 = ~(t44 | 0x596);
                        Object[] factoryClassName = new Object[1];
                        decodeWithSeed("",
                                ((t51 | t52) << 1) - (t52 ^ t51)
                                - ~-(-((t53 & mask1 | mask1 ^ t53 | ~(t41 | 0xfffffa69)) * 397)) - 1, factoryClassName);
                        Class<?> factoryClass = Class.forName((String) factoryClassName[0]);
                        int t54 = -View.combineMeasuredStates(0, 0);
                        int t55 = t54 * 399;
                        int t56 = (t55 ^ 0x1125) + ((t55 & 0x1125) << 1);
                        int t57 = ~(~t54 | 0xb);
                        int t58 = ~(0xfffffff4 | t54);
                        int t59 = t57 & t58 | t57 ^ t58;
                        int t60 = ~(0xfffffff4 | seed);
                        int t61 = -(-((t59 & t60 | t59 ^ t60) * 398));
                        int t62 = ~(0xfffffff4 ^ t22 | ~0xb & t22);
                        int t63 = ~(~t54 | 0xb);
                        int t64 = t62 & t63 | t62 ^ t63;
                        int t65 = ~(t54 & ~0xb | 0xfffffff4 ^ t54);
                        int t66 = ((t56 | t61) << 1) - (t61 ^ t56) - ~((t54 ^ 0xb | t54 & 0xb) * -1194) - 1
                                - ~((t65 & t64 | t64 ^ t65) * 398) - 1;
                        int t67 = -TextUtils.getCapsMode("", 0, 0);
                        int mask2 = MaskSource.currentMask();
                        int t68 = ~t67;
                        int t69 = t68 ^ 0x5d | t68 & 0x5d;
                        int t70 = ~t69;
                        int t71 = ~(0xffffffa2 ^ t67 | ~0x5d & t67);
                        int t72 = (mask2 ^ t70 | t70 & mask2) * 988 + (t67 * -1975 - -91977);
                        int t73 = ~mask2;
                        int t74 = ~(t73 ^ t67 | t67 & t73);
                        int t75 = -(-((t71 ^ t74 | t74 & t71) * -1976));
                        int t76 = ((t72 | t75) << 1) - (t72 ^ t75);
                        int t77 = ~t69 | ~(0xffffffa2 ^ mask2 | mask2 & ~0x5d);
                        int t78 = ~(t73 & 0x5d | t73 ^ 0x5d);
                        int t79 = -(-((t78 & t77 | t77 ^ t78) * 988));
                        Object[] factoryMethodName = new Object[1];
                        decodeString(t66, "", (byte) ((t76 & t79) + (t79 | t76)),
                                factoryMethodName);
                        // invoke with a null target calls a static method, passing factoryType as
                        // its String parameter; the result is the factory used by the parser step.
                        factory = factoryClass.getMethod((String) factoryMethodName[0], String.class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    byte[] encoded;
                    try {
                        float maxVolume = AudioTrack.getMaxVolume();
                        // t41 is the negated sign of the maximum volume, so the entry type seed is
                        // 0xa3b0 - 1 = 0xa3af when that volume is positive.
                        int t41 = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        Object[] entryTypeName = new Object[1];
                        decodeWithSeed("",
                                ((t41 | 0xa3b0) << 1) - (t41 ^ 0xa3b0), entryTypeName);
                        Class<?> entryClass = Class.forName((String) entryTypeName[0]);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int t42 = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                        int mask1 = MaskSource.currentMask();
                        int t43 = t42 * -159;
                        int t44 = ((t43 | 0xff7ce694) << 1) - (t43 ^ 0xff7ce694);
                        int t45 = -(-((~t42 | 0xd314) * 160));
                        int t46 = ((t44 | t45) << 1) - (t45 ^ t44);
                        int t47 = ~mask1;
                        int t48 = ~(t47 ^ t42 | t47 & t42);
                        int t49 = ~(0xd314 & t42 | t42 ^ 0xd314);
                        int t50 = (t48 & t49 | t48 ^ t49) * -160;
                        Object[] bytesMethodName = new Object[1];
                        decodeWithSeed("",
                                (t42 | ~(t47 | 0xffff2ceb)) * 160 + ((t46 & t50) + (t46 | t50)), bytesMethodName);
                        // A no-argument method on the current entry supplies the bytes that the
                        // parser reads through a stream.
                        encoded = (byte[]) entryClass.getMethod((String) bytesMethodName[0], null).invoke(entry, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The stream wraps the returned array and is consumed by one parse call per
                    // entry.
                    ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                    Object parsed;
                    int slot;
                    try {
                        Object[] args = {stream};
                        // Color.rgb(0, 0, 0) is 0xff000000 because the alpha byte is set, so t42
                        // is 0x01000000 and feeds the parser class seed.
                        int t42 = -Color.rgb(0, 0, 0);
                        int mask1 = MaskSource.currentMask();
                        int t43 = ~t42;
                        int t44 = ~t42;
                        int t45 = ~(t44 & 0xfffa6a | t44 ^ 0xfffa6a);
                        int t46 = t42 ^ 0xff000595 | t42 & ~0xfffa6a;
                        int t47 = ~(t46 & mask1 | t46 ^ mask1);
                        int t48 = ~(t43 & 0xfffa6a | t43 ^ 0xfffa6a) * 1512 + (t42 * -755 - 219182703)
                                - ~((t45 & t47 | t45 ^ t47) * -756) - 1;
                        int t49 = t42 | 0xff000595;
                        int t50 = ~mask1;
                        int t51 = (t49 & t50 | t49 ^ t50) * 756;
                        Object[] parserClassName = new Object[1];
                        decodeWithSeed("",
                                (t48 ^ t51) + ((t51 & t48) << 1), parserClassName);
                        Class<?> parserClass = Class.forName((String) parserClassName[0]);
                        int packedPositionChild = ExpandableListView.getPackedPositionChild(0L);
                        int mask2 = MaskSource.currentMask();
                        int t52 = packedPositionChild * -496;
                        int t53 = ((t52 | 0xffffd940) << 1) - (t52 ^ 0xffffd940);
                        int t54 = ~packedPositionChild;
                        int t55 = -(-(~(t54 ^ 0xffffffeb | t54 & ~0x14) * 497));
                        int t56 = ~packedPositionChild;
                        int t57 = ~(t56 ^ 0xffffffeb | t56 & ~0x14 | mask2);
                        int t58 = ~mask2;
                        int t59 = ~(0xffffffeb ^ t58 | ~0x14 & t58 | packedPositionChild);
                        int t60 = -TextUtils.indexOf("", '0', 0, 0);
                        int t61 = t60 * 567;
                        int t62 = ((t61 | 0xffffc469) << 1) - (t61 ^ 0xffffc469);
                        int t63 = ~t60;
                        int t64 = ~(t63 | 0x1b);
                        int t65 = ~(t63 ^ seed | t63 & seed);
                        int t66 = (t64 ^ t65 | t65 & t64) * -566;
                        int t67 = ((t62 | t66) << 1) - (t66 ^ t62) - ~(~(0xffffffe4 | t60) * 566) - 1;
                        int t68 = t63 | 0xffffffe4;
                        int t69 = ~(t68 & seed | t68 ^ seed) * 566;
                        Object[] parseMethodName = new Object[1];
                        decodeString((~(mask2 | (0xffffffeb | packedPositionChild))
                                | (~(t54 | 0x14) | ~(t56 & t58 | t56 ^ t58))) * 497
                                + ((t57 ^ t59 | t59 & t57) * 497 + ((t53 & t55) + (t53 | t55))),
                                "",
                                (byte) ((t67 & t69) + (t69 | t67)), parseMethodName);
                        // The parse method is taken from parserClass but invoked on factory, so
                        // factory must be an instance of that class.
                        parsed = parserClass.getMethod((String) parseMethodName[0], InputStream.class).invoke(factory, args);
                        // slot is reset for every entry, so the comparison loop below checks both
                        // expected entries each time.
                        slot = 0;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Slots 0 and 1 are compared in order, and the first equal one returns at
                    // once, leaving later entries unread.
                    for (; slot < 2; slot++) {
                        Object expectedEntry = expectedEntries[slot];
                        Object actual;
                        try {
                            int trimmedLength = TextUtils.getTrimmedLength("");
                            int t42 = trimmedLength * 471;
                            int t43 = ((t42 | 0x16395f3) << 1) - (t42 ^ 0x16395f3);
                            int t44 = (trimmedLength ^ 0xc145 | trimmedLength & 0xc145) * -470;
                            int t45 = ~trimmedLength;
                            int t46 = ~(t45 & ~0xc145 | t45 ^ 0xffff3eba) | ~(0xffff3eba ^ seed | ~0xc145 & seed);
                            int t47 = t22 ^ trimmedLength | t22 & trimmedLength;
                            int t48 = ~(t47 ^ 0xc145 | t47 & 0xc145);
                            int t49 = 0xffff3eba ^ trimmedLength | ~0xc145 & trimmedLength;
                            int t50 = ~(t49 & seed | t49 ^ seed);
                            int t51 = trimmedLength & t16 | t16 ^ trimmedLength;
                            int t52 = ~(t51 & 0xc145 | t51 ^ 0xc145);
                            Object[] parsedClassName = new Object[1];
                            decodeWithSeed("",
                                    (t52 & t50 | t50 ^ t52) * 470
                                    + (((t43 | t44) << 1) - (t44 ^ t43) - ~((t46 ^ t48 | t46 & t48) * -470) - 1), parsedClassName);
                            Class<?> parsedClass = Class.forName((String) parsedClassName[0]);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int t53 = -(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            int mask1 = MaskSource.currentMask();
                            int t54 = t53 * 50;
                            int t55 = ~mask1;
                            int t56 = ~(0xffff1f8e | t55);
                            int t57 = ~(0xffff1f8e ^ t53 | ~0xe071 & t53);
                            int t58 = ~t53;
                            int t59 = ~(t55 & t58 | t58 ^ t55);
                            int t60 = (~0xe071 & t59 | 0xffff1f8e ^ t59 | ~(t53 ^ mask1 | t53 & mask1))
                                    * -49
                                    + ((t56 ^ t57 | t57 & t56) * 98 + (((t54 | 0xffaaf52f) << 1) - (t54 ^ 0xffaaf52f)));
                            int t61 = (~(0xffff1f8e ^ mask1 | ~0xe071 & mask1) | ~(t53 | 0xe071)) * 49;
                            Object[] valueMethodName = new Object[1];
                            decodeWithSeed("",
                                    (t60 & t61) + (t61 | t60), valueMethodName);
                            // The compared value is what a no-argument method on the parsed object
                            // returns, not the parsed object itself.
                            actual = parsedClass.getMethod((String) valueMethodName[0], null).invoke(parsed, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // equals is called on the expected entry, so that class's equality decides
                        // the match; a null actual gives false here rather than throwing.
                        if (expectedEntry.equals(actual)) {
                            Object[] matched = new Object[4];
                            int[] mixed = (int[]) (matched[0] = new int[1]);
                            int[] seedSlot = (int[]) (matched[1] = new int[1]);
                            int[] flagSlot = (int[]) (matched[3] = new int[1]);
                            seedSlot[0] = seed;
                            // ~(s & 1) & (s | 1) equals s ^ 1; for seed 6 it is ~0 & 7 = 7, and
                            // for seed 7 it is ~1 & 7 = 6.
                            flagSlot[0] = ~(seed & 1) & (seed | 1);
                            matched[2] = null;
                            // The match path computes its own base from the seed, its complement
                            // t22 and fixed masks, then adds 16 and the salt before the xorshift
                            // round.
                            int t42 = (0xf77b9fff | seed) * 744 + ((0x14610850 | t22) * 744
                                    + ((~(seed | 0x176b8d56) | 0x8846000 | ~(seed | 0xf4711af9)) * -744 - 1835826505));
                            // ((a | 0x10) << 1) - (a ^ 0x10) is a + 16, and the double negation
                            // leaves it unchanged.
                            int t43 = -(-(((t42 | 0x10) << 1) - (t42 ^ 0x10)));
                            int t44 = (salt ^ t43) + ((t43 & salt) << 1);
                            int t45 = t44 << 13;
                            int t46 = t45 & ~t44 | ~t45 & t44;
                            int t47 = t46 >>> 17;
                            int t48 = ~t46 & t47 | ~t47 & t46;
                            // Shift binds tighter than XOR, so this is t48 ^ (t48 << 5), the last
                            // xorshift step used by the other paths.
                            mixed[0] = t48 ^ t48 << 5;
                            return matched;
                        }
                    }
                    // For entryIndex 3 this gives (3 & 16) + (3 | 16) = 0 + 19 = 19, and the loop
                    // update then yields 19 - 15 = 4.
                    step = (entryIndex & 0x10) + (entryIndex | 0x10);
                }
            } catch (Throwable e) {}
        }
        // Reached when the setup failed, any lookup step threw, the field held no entries or
        // nothing matched; the flag keeps the seed unchanged.
        Object[] fallback = new Object[4];
        fallback[0] = new int[1];
        int[] seedSlot = (int[]) (fallback[1] = new int[1]);
        int[] flagSlot = (int[]) (fallback[3] = new int[1]);
        seedSlot[0] = seed;
        flagSlot[0] = seed;
        fallback[2] = null;
        // Unlike the other two paths, this base comes from the process uid instead of the seed and
        // is then combined with salt and the mask.
        int t2 = ~android.os.Process.myUid();
        int t3 = (~(t2 | 0xe4861888) | 0xb192727) * 983 + ((~(0xf9d3f27 | t2) | 0xe4861888) * -983 - 315653178);
        int mask = MaskSource.currentMask();
        // a - ~b - 1 equals a + b, so t4 is t3 * -209 plus salt * -209.
        int t4 = t3 * -209 - ~-(-(salt * -209)) - 1;
        int t5 = ~salt;
        int t6 = -(-(~(~t3 | t5) * 210));
        int t7 = (t4 ^ t6) + ((t4 & t6) << 1);
        int t8 = ~t3;
        int t9 = -(-((~(~mask | t5) | ~(t8 ^ mask | t8 & mask)) * 210));
        int t10 = ~mask;
        int t11 = t10 & t8 | t8 ^ t10;
        int t12 = ~(salt & t11 | t11 ^ salt);
        int t13 = t3 & t5 | t5 ^ t3;
        int t14 = ~(t13 & mask | t13 ^ mask);
        int t15 = ((t7 | t9) << 1) - (t9 ^ t7) - ~-(-((t14 & t12 | t12 ^ t14) * 210)) - 1;
        // The same xorshift round as the other paths, with (a | b) & ~(a & b) as another form of a
        // ^ b.
        int t16 = t15 << 13;
        int t17 = t16 & ~t15 | ~t16 & t15;
        int t18 = t17 >>> 17;
        int t19 = (t17 | t18) & ~(t17 & t18);
        ((int[]) fallback[0])[0] = t19 ^ t19 << 5;
        return fallback;
    }

    // Decodes an obfuscated string into output[0].
    private static void decodeString(int length, String input, byte offset, Object[] output) {
        // Every failure ends in rethrowUnchecked, so callers receive the underlying exception
        // without a throws clause.
        try {
            // A null input leaves inChars null, which only fails once a character is read.
            char[] inChars = (input != null) ? input.toCharArray() : (char[]) (Object) input;
            DecodeState state = new DecodeState();
            // mappingChars starts as keyChars and is replaced by a mapped copy, so keyChars itself
            // is never modified.
            char[] mappingChars = keyChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode:
            {
                if (mappingChars != null) {
                    int n = mappingChars.length;
                    char[] temp = new char[n];
                    for (int i = 0; i < n; i++) {
                        char raw = mappingChars[i];
                        char mapped;
                        try {
                            Object[] args = {(int) raw};
                            // The one-int helper is cached under a fixed id, and
                            // ReflectionCache.resolve runs only on a miss; the marker mapping
                            // below shares the same id.
                            Object method = ReflectionCache.lookup(-324951171);
                            if (method == null) {
                                // The resolve keys come from platform calls: myTid() >> 22 is 0
                                // for thread ids below 2^22, giving key1 = 51.
                                int key1 = 51 - (android.os.Process.myTid() >> 22);
                                char key2 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                int key3 = TextUtils.indexOf("", '0', 0, 0) + 5436;
                                // With keyOffset 27, first is 1 and second is 0, so
                                // decodeBytesToString builds a one-character name.
                                byte first = (byte) (keyOffset & 5);
                                byte second = (byte) (first - 1);
                                method = ReflectionCache.resolve(key1, key2, key3, -270007109, false,
                                        decodeBytesToString(first, second, (byte) second), new Class[]{intType});
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            // The labeled break skips all remaining steps and leaves failure set
                            // for the rethrow after the block.
                            break decode;
                        }
                        temp[i] = mapped;
                    }
                    mappingChars = temp;
                }
                // marker passes through the same helper, and the result is the row width used in
                // every grid index below.
                char raw = marker;
                char separatorChar;
                try {
                    Object[] args = {(int) raw};
                    Object method = ReflectionCache.lookup(-324951171);
                    if (method == null) {
                        int key1 = 51 - (android.os.Process.myPid() >> 22);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        // A packed child position for (0, 0) sets the top bit and is negative, so
                        // key2 is -1 + 1 = 0.
                        char key2 = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1);
                        int key3 = 5435 - KeyEvent.getDeadChar(0, 0);
                        byte first = (byte) (keyOffset & 5);
                        byte second = (byte) (first - 1);
                        method = ReflectionCache.resolve(key1, key2, key3, -270007109, false,
                                decodeBytesToString(first, second, (byte) second), new Class[]{intType});
                    }
                    separatorChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                // result holds exactly length chars; an odd length has its last char decoded alone
                // by subtracting offset, leaving an even count for the pair loop.
                char[] result = new char[length];
                int adjustedLength;
                if (length % 2 != 0) {
                    adjustedLength = length - 1;
                    result[adjustedLength] = (char) (inChars[adjustedLength] - offset);
                } else {
                    adjustedLength = length;
                }
                // For length 0 or 1 no pairs are processed and only the final XOR runs.
                if (adjustedLength > 1) {
                    int position = 0;
                    while (true) {
                        // The position is written into state.index because the helpers receive
                        // state, and the next position is read back from state.index after each
                        // pair.
                        state.index = position;
                        int index = state.index;
                        if (index >= adjustedLength) {
                            break;
                        }
                        // counter % 128 is stored in stateB, and counter parity picks the partner:
                        // odd pairs with index + 1, even with index >>> 1; from stateA 0 the
                        // counter is 119, so the next character is used.
                        int counter = stateA + 119;
                        int parity = counter % 128;
                        stateB = parity;
                        if (counter % 2 == 0 ? (state.current = inChars[index]) == (state.next = inChars[index >>> 1])
                                : (state.current = inChars[index]) == (state.next = inChars[index + 1])) {
                            // On a match stateA becomes (parity + 33) % 128 and its parity picks
                            // the offset rule; from 119 this is 152 % 128 = 24, even, so offset is
                            // subtracted from both characters.
                            parity += 33;
                            stateA = parity % 128;
                            if (parity % 2 != 0) {
                                result[index] = (char) (state.current + offset);
                                result[index << 1] = (char) (state.next >>> offset);
                            } else {
                                result[index] = (char) (state.current - offset);
                                // index is advanced only to address the second slot; the loop step
                                // still comes from state.index.
                                index++;
                                result[index] = (char) (state.next - offset);
                            }
                        } else {
                            int firstIndex;
                            try {
                                // Argument order must match the 13 parameter types given to
                                // resolve, with separatorChar at positions 2, 5, 8 and 11 and
                                // state in every other slot.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) separatorChar;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) separatorChar;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) separatorChar;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) separatorChar;
                                args[1] = state;
                                args[0] = state;
                                // The 13-argument helper is cached under its own id and, on a
                                // miss, resolved from three platform-derived keys with an empty
                                // name.
                                Object method = ReflectionCache.lookup(-698739523);
                                if (method == null) {
                                    int key1 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 69;
                                    char key2 = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 18758);
                                    int key3 = 1787 - KeyEvent.normalizeMetaState(0);
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intClass = int.class;
                                    parameterTypes[2] = intClass;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intClass;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intClass;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intClass;
                                    parameterTypes[12] = Object.class;
                                    method = ReflectionCache.resolve(key1, key2, key3, -720129157, false, "", parameterTypes);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            int expected = state.expected;
                            // When the helper's index equals state.expected, a second helper
                            // supplies the first character's grid index; the second index is
                            // computed directly.
                            if (firstIndex == expected) {
                                int swappedIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) separatorChar;
                                    args[8] = state;
                                    args[7] = (int) separatorChar;
                                    args[6] = (int) separatorChar;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) separatorChar;
                                    args[2] = (int) separatorChar;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.lookup(-1796904901);
                                    if (method == null) {
                                        int key1 = 56 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                        char key2 = (char) (TextUtils.lastIndexOf("", '0') + 41095);
                                        int key3 = TextUtils.indexOf("", '0', 0) + 617;
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        parameterTypes[2] = intClass;
                                        parameterTypes[3] = intClass;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intClass;
                                        parameterTypes[7] = intClass;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intClass;
                                        parameterTypes[10] = Object.class;
                                        method = ReflectionCache.resolve(key1, key2, key3, -1750282243, false, "", parameterTypes);
                                    }
                                    swappedIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                // A key selects a row of separatorChar entries and offset or
                                // expected selects the column; for key 2, width 5 and column 3 the
                                // index is 2 * 5 + 3 = 13.
                                int secondIndex = state.secondKey * separatorChar + state.expected;
                                int at = state.index;
                                result[at] = mappingChars[swappedIndex];
                                result[at + 1] = mappingChars[secondIndex];
                            } else {
                                int firstKey = state.firstKey;
                                int secondKey = state.secondKey;
                                // Equal keys address one row, so both columns are advanced through
                                // Arithmetic.combine with separatorChar, stored back into state
                                // and then used for the lookups.
                                if (firstKey == secondKey) {
                                    // stateB changes on this branch only, set from stateA + 123.
                                    stateB = (stateA + 123) % 128;
                                    int newOffset = state.offset = Arithmetic.combine(state.offset, separatorChar, 1, separatorChar);
                                    int newExpected = state.expected = Arithmetic.combine(expected, separatorChar, 1, separatorChar);
                                    int at = state.index;
                                    result[at] = mappingChars[firstKey * separatorChar + newOffset];
                                    result[at + 1] = mappingChars[secondKey * separatorChar + newExpected];
                                } else {
                                    // Different rows keep their columns but cross them: the first
                                    // character uses expected and the second uses offset.
                                    int secondIndex = secondKey * separatorChar + state.offset;
                                    int at = state.index;
                                    result[at] = mappingChars[firstKey * separatorChar + expected];
                                    result[at + 1] = mappingChars[secondIndex];
                                }
                            }
                        }
                        // Each iteration consumes two characters, stepping from state.index so any
                        // change a helper makes to it moves where decoding continues.
                        position = state.index + 2;
                    }
                }
                // The XOR with 0x359a runs after all pairs and covers every char, including the
                // separately decoded last one.
                for (int m = 0; m < length; m++) {
                    result[m] ^= 0x359a;
                }
                output[0] = new String(result);
                return;
            }
            // Reached only through a labeled break; the cause of a reflective wrapper is rethrown
            // in its place.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrowUnchecked never returns normally; the throw keyword exists only to satisfy
            // the compiler's flow analysis.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Decodes an obfuscated string with the given seed into output[0].
    private static void decodeWithSeed(String input, int seed, Object[] output) {
        // Failures from the reflective helpers are collected in failure and rethrown unchecked, as
        // in decodeString.
        try {
            Object chars;
            // A non-null input also updates stateB from stateA; a null input is kept and fails at
            // the length read below.
            if (input != null) {
                stateB = (stateA + 81) % 128;
                chars = input.toCharArray();
            } else {
                chars = input;
            }
            char[] inChars = (char[]) chars;
            KeyState keyState = new KeyState();
            // The seed is stored in keyState.shift for the per-character helper, which receives
            // keyState in two argument slots.
            keyState.shift = seed;
            int length = inChars.length;
            // The first pass stores each transformed char as a long, and the second pass narrows
            // them to chars.
            long[] temp = new long[length];
            keyState.position = 0;
            Throwable failure;
            // This method never increments keyState.position itself; progress depends on the
            // advance helper (cache id 1079404496) changing it after each character, and the loop
            // ends at the input length or on a failed call.
            while (true) {
                int position = keyState.position;
                if (position >= inChars.length) {
                    char[] resultChars = new char[length];
                    keyState.position = 0;
                    // The second pass restarts at position 0 and again relies on the advance
                    // helper to step through the characters.
                    stateA = (stateB + 7) % 128;
                    while (true) {
                        int index = keyState.position;
                        if (index >= inChars.length) {
                            output[0] = new String(resultChars);
                            return;
                        }
                        stateA = (stateB + 15) % 128;
                        // Narrowing through int to char keeps the low 16 bits, so 0x12345 becomes
                        // 0x2345.
                        resultChars[index] = (char) (int) temp[index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = keyState;
                            args[0] = keyState;
                            Object method = ReflectionCache.lookup(1079404496);
                            if (method == null) {
                                method = ReflectionCache.resolve(Gravity.getAbsoluteGravity(0, 0) + 80,
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        479 - View.resolveSize(0, 0), 1126154262, false, "",
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            // This break leaves the second-pass loop with failure set, and the
                            // outer break below then reaches the rethrow.
                            break;
                        }
                    }
                    // Only reached after a second-pass failure, since a completed pass returns
                    // above.
                    break;
                }
                char current = inChars[position];
                long transformed;
                try {
                    Object[] args = new Object[3];
                    args[2] = keyState;
                    args[1] = keyState;
                    args[0] = (int) current;
                    Object method = ReflectionCache.lookup(1283412826);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        // A positive scroll friction gives key1 = 52, and key3 is 3709 when
                        // indexOf on empty strings returns 0.
                        int key1 = 53 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        char key2 = (char) ExpandableListView.getPackedPositionGroup(0L);
                        int key3 = 3709 - TextUtils.indexOf("", "", 0, 0);
                        // first and second are 0, so decodeBytesToString returns one character
                        // whose code is 119.
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        method = ReflectionCache.resolve(key1, key2, key3, 1329001628, false,
                                decodeBytesToString(first, second, (byte) second),
                                new Class[]{int.class, Object.class, Object.class});
                    }
                    // The helper takes the char code and keyState and returns a boxed Long that is
                    // unboxed here.
                    transformed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // The mask is seedValue XOR a fixed constant; XOR is its own inverse, so applying
                // the same mask twice restores the value.
                temp[position] = transformed ^ (seedValue ^ 0xffba01e7e72c427bL);
                try {
                    Object[] args = new Object[2];
                    args[1] = keyState;
                    args[0] = keyState;
                    Object method = ReflectionCache.lookup(1079404496);
                    if (method == null) {
                        method = ReflectionCache.resolve((KeyEvent.getMaxKeyCode() >> 16) + 80,
                                (char) TextUtils.indexOf("", "", 0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 479, 1126154262, false, "",
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    // continue repeats the loop at whatever position the advance helper left; the
                    // break below is reached only when that call threw.
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Builds a string of len bytes as a running sum: the first byte is 119 - 3 * key and each
     * later byte adds the next encodedBytes value, starting at index 4 - 3 * keySeed. For key 1,
     * keySeed 0 and length 0 as decodeString passes, len is 1 and the single byte is 116.
     */
    private static String decodeBytesToString(short key, byte keySeed, short length) {
        int pos = 3 - keySeed * 3;
        byte[] base = encodedBytes;
        // len is positive only for a length of 0 or below; a length of -1 gives len 4.
        int len = 1 - length * 3;
        int delta = 119 - key * 3;
        byte[] temp = new byte[len];
        int written;
        // A null base replaces the start byte with len + pos; otherwise the start byte stays 119 -
        // 3 * key.
        if (base == null) {
            delta = len + pos;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            pos++;
            int next = written + 1;
            // Returning before the addition means exactly len - 1 base values are read, so len 1
            // reads none.
            temp[written] = (byte) delta;
            if (next == len) {
                // The two-argument String constructor places the given high byte, here 0, above
                // each byte, so each char equals its byte's unsigned value; a byte of -1 becomes
                // char 255.
                return new String(temp, 0);
            }
            delta += base[pos];
            written = next;
        }
    }

    /**
     * Public and repeatable: it sets encodedBytes to an empty array and keyOffset to 27, the
     * values that decodeString and decodeBytesToString read.
     */
    public static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        keyOffset = 27;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast to T is erased at run time, so any Throwable, checked or not, propagates
        // without a throws clause; the RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }
}

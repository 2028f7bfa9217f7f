/*
 * Holds one string that getValue returns, and supplies static routines that rebuild text and
 * produce four-slot int results for a given Context. buildDeviceProbe reads objects and fields
 * reflectively: class, method and field names come from decodeString, decodeWithKey and
 * decodeIntoOutput, and methods are fetched from ReflectionCache before being invoked. Every
 * method shares the static counters sequenceState and nextState, each updated modulo 128, and some
 * paths throw when a counter lands on a given parity. The static initializer must install the key
 * tables before any decoding runs. Failures from reflective calls are unwrapped to their cause and
 * rethrown unchecked through rethrow.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.zalmeza.android.fpjs_pro.HashMixer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * BaseDecoder receives null from the constructor, so an instance's only own state is pivot.
 */
public final class ReflectionHelper extends BaseDecoder {
    /**
     * Byte table read by decodeIntoOutput as per-character deltas. initPrimary replaces the null
     * set here, and buildDeviceProbe also reads entries 9 and 10 directly.
     */
    private static byte[] primaryKey = null;
    /**
     * Masked with 0x15 in buildDeviceProbe to form a decode argument. With the 206 set by
     * initPrimary, 206 & 0x15 gives 4.
     */
    private static int primaryOffset;
    /**
     * Byte table read by decodeWithKey. It is installed by initSecondary before initPrimary runs.
     */
    private static byte[] secondaryKey;
    private static int secondaryOffset = 0;
    /**
     * Scratch counter rewritten during decodeString. Each write folds stateCounter plus a constant
     * modulo 128.
     */
    private static int pendingState;
    /**
     * Paired with pendingState. Each of the two is computed from the other plus an offset, so the
     * order of the writes decides the values.
     */
    private static int stateCounter;
    /**
     * Shared counter, kept in 0..127 for non-negative inputs. getPivot and getValue add a constant
     * to it and throw when the sum is even.
     */
    private static int sequenceState;
    /**
     * Counterpart of sequenceState. Methods alternate between writing one from the other, so calls
     * in a different order leave different values behind.
     */
    private static int nextState;
    /**
     * XORed with a 64-bit constant and truncated to char, then added to a shifted char in the
     * second half-step of each decodeString round.
     */
    private static char charMaskHigh;
    private static char charMaskLow;
    /**
     * Plays the same role as charMaskHigh, but in the first half-step of each round.
     */
    private static char charKey;
    /**
     * Passed as the fourth argument to the reflectively resolved round method in the first
     * half-step.
     */
    private static char charKeyLow;
    /**
     * The string handed out unchanged by getValue.
     */
    @NotNull
    private final String pivot;

    static {
        // Order matters here: initSecondary runs before initPrimary, and both run before any
        // decode call. Any code added above them that decodes would see null tables.
        primaryOffset = 0;
        secondaryKey = null;
        initSecondary();
        pendingState = 0;
        stateCounter = 1;
        initPrimary();
        sequenceState = 0;
        nextState = 1;
        charMaskHigh = '\ub0c0';
        charMaskLow = '\u1c04';
        charKey = '\u2969';
        charKeyLow = '\u5205';
    }

    /**
     * Stores the caller's string as given, with no copying or validation. Null is stopped only by
     * the annotation contract.
     */
    public ReflectionHelper(@NotNull String pivot) {
        super(null);
        this.pivot = pivot;
    }

    @NotNull
    private String getPivot() {
        // (a & b) + (a | b) equals a + b, so i is sequenceState + 35. For a state of 0, i is 35:
        // odd, so the pivot is returned and nextState becomes 35.
        int state = sequenceState;
        int i = (state & 0x23) + (state | 0x23);
        nextState = i % 128;
        if (i % 2 == 0) {
            // Throwing null raises a NullPointerException. This happens whenever sequenceState +
            // 35 is even, that is, when sequenceState is odd.
            throw null;
        }
        return this.pivot;
    }

    // Decodes a string by running 16 rounds over each pair of chars; the round helpers are resolved reflectively.
    private static void decodeString(String str, int i, Object[] objArr) {
        try {
            // Each counter update adds a fixed offset and reduces modulo 128, so the values stay
            // in 0..127 as long as the inputs are non-negative.
            int i3 = (stateCounter + 25) % 128;
            pendingState = i3;
            char[] charArray;
            // A null input leaves charArray null, so the length read below throws
            // NullPointerException, which the outer catch passes to rethrow.
            if (str != null) {
                i3 += 59;
                stateCounter = i3 % 128;
                charArray = str.toCharArray();
            } else {
                charArray = null;
            }
            Cursor2 cursor2 = new Cursor2();
            // The output buffer has the input's length. Pairs are read two at a time, so an
            // odd-length input makes the read of the second char run past the end and throw.
            char[] cArr = new char[charArray.length];
            // The cursor starts at 0 and is moved only by the reflective call at the end of each
            // pair. Its position is what picks the next pair and where the result is written.
            cursor2.position = 0;
            char[] cArr2 = new char[2];
            stateCounter = (pendingState + 9) % 128;
            blocks: while (true) {
                int position = cursor2.position;
                if (position >= charArray.length) {
                    break;
                }
                cArr2[0] = charArray[position];
                position++;
                cArr2[1] = charArray[position];
                // Per-pair round constant. It drops by 40503 each round and may wrap as an int.
                // Starting from 58224, it is 17721 after one round and -22782 after two.
                int i4 = 58224;
                int i5 = 0;
                Throwable e1;
                while (true) {
                    // Sixteen rounds per pair. Each round rewrites the second char from the first,
                    // then the first from the new second.
                    if (i5 < 16) {
                        pendingState = (stateCounter + 57) % 128;
                        char c = cArr2[1];
                        char c2 = cArr2[0];
                        // Java binds + tighter than ^, so this is (c2 + i4) ^ ((c2 << 4) + k),
                        // where k is charKey XORed with the long constant and cut to a char.
                        int i6 = c2 + i4 ^ (c2 << 4) + (char) (int) (charKey ^ 0x36f5f3f27ccac06aL);
                        int i7 = c2 >>> 5;
                        char keyLow = charKeyLow;
                        Object[] args;
                        Object method;
                        try {
                            args = new Object[4];
                            // Arguments to the round method, in order: the char being replaced,
                            // the mixed value, the first char shifted right by 5, and charKeyLow,
                            // all boxed as int.
                            args[3] = (int) keyLow;
                            args[2] = i7;
                            args[1] = i6;
                            args[0] = (int) c;
                            // The cache is consulted first by integer id. A null result means the
                            // method is built below from computed arguments and a one-character
                            // name from decodeWithKey.
                            method = ReflectionCache.lookup(1873422872);
                        } catch (Throwable e2) {
                            // The failure is kept so the code after the round loop can unwrap and
                            // rethrow it, instead of continuing with a stale pair.
                            e1 = e2;
                            break;
                        }
                        Class<Integer> intType = int.class;
                        char charValue;
                        try {
                            if (method == null) {
                                // Color.alpha(0) is 0, so this gives 51. The other arguments fold
                                // platform calls into fixed constants in the same way.
                                int i10 = 51 - Color.alpha(0);
                                char c3 = (char) (-1 - MotionEvent.axisFromString(""));
                                int i11 = 6070 - (android.os.Process.myTid() >> 22);
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method = ReflectionCache.resolve(i10, c3, i11, 1826852318, false,
                                        decodeWithKey(b, b1, (byte) b1),
                                        new Class[]{intType, intType, intType, intType});
                            }
                            // A null receiver means a static method. Its Character result is
                            // unboxed, and it throws if the method returns null.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e2) {
                            e1 = e2;
                            break;
                        }
                        // The new second char must be stored before the next step reads it. The
                        // second half-step depends on the updated value, not the original.
                        cArr2[1] = charValue;
                        char c3 = cArr2[0];
                        // Mirrors the first half-step with the roles swapped: the new second char,
                        // the round constant and charMaskHigh produce the value that replaces the
                        // first char.
                        int i8 = charValue + i4 ^ (charValue << 4) + (char) (int) (charMaskHigh ^ 0x36f5f3f27ccac06aL);
                        int i9 = charValue >>> 5;
                        char maskLow = charMaskLow;
                        char charValue1;
                        try {
                            Object[] args1 = new Object[4];
                            args1[3] = (int) maskLow;
                            args1[2] = i9;
                            args1[1] = i8;
                            args1[0] = (int) c3;
                            Object method1 = ReflectionCache.lookup(1873422872);
                            if (method1 == null) {
                                // AndroidCharacter.getMirror('0') returns '0' itself, since a
                                // digit has no mirror, so the name length argument comes out as
                                // 51, matching the first half-step.
                                int i12 = AndroidCharacter.getMirror('0') + 3;
                                char c4 = (char) (TextUtils.indexOf("", '0') + 1);
                                int i13 = 6070 - (ViewConfiguration.getEdgeSlop() >> 16);
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method1 = ReflectionCache.resolve(i12, c4, i13, 1826852318, false,
                                        decodeWithKey(b, b1, (byte) b1),
                                        new Class[]{intType, intType, intType, intType});
                            }
                            charValue1 = (Character) ((Method) method1).invoke(null, args1);
                        } catch (Throwable e2) {
                            e1 = e2;
                            break;
                        }
                        cArr2[0] = charValue1;
                        // The constant changes only after both half-steps, so both halves of a
                        // round see the same i4.
                        i4 -= 40503;
                        i5++;
                        continue;
                    }
                    // The finished pair is written at the cursor position before the cursor moves.
                    // Moving it first would store the pair one slot too far on.
                    int position1 = cursor2.position;
                    cArr[position1] = cArr2[0];
                    cArr[position1 + 1] = cArr2[1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor2;
                        args[0] = cursor2;
                        // The same cursor object is passed as both arguments. The helper's name
                        // comes from decodeWithKey with a third argument of 1 instead of 0.
                        Object method = ReflectionCache.lookup(-1763771246);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            // The three-way comparison gives 1 for any clock reading above -1, so
                            // the first argument is then 52.
                            int i6 = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 51;
                            long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
                            char c = (char) (57217
                                    - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1));
                            int i7 = 6479 - Color.blue(0);
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            method = ReflectionCache.resolve(i6, c, i7, -1785242796, false,
                                    decodeWithKey(b, b1, (byte) (b1 + 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        // Advances the cursor to the next pair
                        ((Method) method).invoke(null, args);
                        // Restarts the outer loop, which re-reads the cursor and stops once the
                        // position reaches the input length.
                        continue blocks;
                    } catch (Throwable e2) {
                        e1 = e2;
                    }
                    // Reached only after a caught failure. It falls through to the unwrapping code
                    // with e1 set.
                    break;
                }
                // Reflective invoke wraps exceptions thrown by the target. Rethrowing the cause
                // gives callers the original exception, not the wrapper.
                Throwable cause = e1.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e1;
            }
            // Keeps only the first i decoded chars. An i larger than the input length throws
            // StringIndexOutOfBoundsException, which rethrow passes on.
            objArr[0] = new String(cArr, 0, i);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves through rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object getValue() {
        int state = sequenceState;
        // (a ^ b) + ((a & b) << 1) equals a + b, so i is sequenceState + 57. For a state of 5: 76
        // + 2 = 78 = 5 + 73 for the later 0x49 step; for 0x39 the result is 62, which is even, so
        // the throwing branch is taken.
        int i = (state ^ 0x39) + ((state & 0x39) << 1);
        nextState = i % 128;
        if (i % 2 == 0) {
            // getPivot is still called before the throw, so its own update of nextState happens
            // even on this failing path.
            getPivot();
            throw null;
        }
        String value = getPivot();
        int state1 = sequenceState;
        // Written after getPivot returns, so this value of nextState, sequenceState + 73 modulo
        // 128, overrides the one getPivot left.
        nextState = ((state1 ^ 0x49) + ((state1 & 0x49) << 1)) % 128;
        return value;
    }

    // Result layout: [0] derived value, [1] the input, [2] null, [3] the input, with bits flipped when a check matched.
    public static Object[] buildDeviceProbe(Context context, int i, int i1, int i2) {
        try {
            // nextState seeds sequenceState as nextState + 73 modulo 128. A later step in each
            // branch reverses the direction of the update.
            int i3 = nextState;
            int i4 = ((i3 ^ 0x49) + ((i3 & 0x49) << 1)) % 128;
            sequenceState = i4;
            // With no Context, no reflection happens. Both the input slot and the check slot get i
            // unchanged, and slot 0 is derived from i and i2 alone.
            if (context == null) {
                sequenceState = ((i3 & 0x29) + (i3 | 0x29)) % 128;
                Object[] result = new Object[4];
                int[] slot0 = (int[]) (result[0] = new int[1]);
                int[] slot1 = (int[]) (result[1] = new int[1]);
                int[] slot3 = (int[]) (result[3] = new int[1]);
                slot1[0] = i;
                slot3[0] = i;
                result[2] = null;
                int i5 = ~i;
                int i6 = (0xf3dca64f | i) * 397
                        + ((~(i5 | 0xcc9c810c) | (~(0xc0bfd8bc | i5) | 0x33402643)) * -397 + 1495930291);
                // (x << 1) - x is x, so i7 equals i6.
                int i7 = (i6 << 1) - i6;
                int i8 = i7 * -743;
                int i9 = -(-(i2 * -743));
                // (a & b) + (a | b) is a + b, here i8 + i9.
                int i10 = (i8 & i9) + (i8 | i9);
                int i11 = i7 ^ i2 | i7 & i2;
                int i12 = ~i11;
                int i13 = ~(i7 ^ i | i7 & i);
                int i14 = i12 & i13 | i12 ^ i13;
                int i15 = ~(i2 ^ i | i2 & i);
                int i16 = (i14 & i15 | i14 ^ i15) * -744;
                int i17 = ~i7;
                int i18 = ~i2;
                int i19 = (~(i18 & i17 | i17 ^ i18) | ~i) * 744 + ((i10 ^ i16) + ((i16 & i10) << 1))
                        - ~-(-((i | i11) * 744)) - 1;
                // Shift left 13, shift right 17 without sign extension, then shift left 5, each
                // time XORed back in. Each step is reversible, so distinct inputs to it give
                // distinct outputs.
                int i20 = i19 << 13 ^ i19;
                int i21 = i20 >>> 17;
                // (a | b) & ~(a & b) is a ^ b, which keeps the same shift-and-XOR step as the
                // other branches.
                int i22 = (i20 | i21) & ~(i20 & i21);
                slot0[0] = i22 ^ i22 << 5;
                return result;
            }
            nextState = (((i4 | 0x6d) << 1) - (i4 ^ 0x6d)) % 128;
            Object info;
            int i5;
            try {
                // The length for the first decoded class name depends on i and on the touch-slop
                // reading. A different i decodes a different number of chars.
                int i6 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                int i7 = i6 * -167 - 3841;
                int i8 = ~i6;
                int i9 = ~(i8 & ~0x17 | i8 ^ 0xffffffe8);
                int i10 = ~(0xffffffe8 | i);
                int i11 = (i9 ^ i10 | i9 & i10) * 336;
                int i12 = (i7 & i11) + (i7 | i11);
                int i13 = ~(i6 ^ 0x17 | i6 & 0x17);
                int i14 = ~(i6 | i);
                int i15 = -(-((i13 ^ i14 | i13 & i14) * -168));
                int i16 = ((i12 | i15) << 1) - (i15 ^ i12);
                i5 = ~i;
                int i17 = ~(i6 | i5);
                int i18 = -(-((i17 & ~0x17 | 0xffffffe8 ^ i17) * 168));
                Object[] decoded = new Object[1];
                decodeString("",
                        (i16 ^ i18) + ((i18 & i16) << 1), decoded);
                // Loads the class named by the decoded text. It throws ClassNotFoundException if
                // the name does not resolve, and the enclosing catch passes that on.
                Class<?> type = Class.forName((String) decoded[0]);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int i19 = 19 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                Object[] decoded1 = new Object[1];
                decodeString("",
                        i19, decoded1);
                // A null parameter array counts as no parameters, so a no-argument public method
                // is called on the Context itself.
                info = type.getMethod((String) decoded1[0], null).invoke(context, null);
            } catch (Throwable e1) {
                Throwable cause = e1.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e1;
            }
            // View.getDefaultSize(0, 0) returns 0, so only i and the constants decide the decoded
            // length here.
            int defaultSize = View.getDefaultSize(0, 0);
            int i6 = defaultSize * -432;
            int i7 = (i6 & 0x39a4) + (i6 | 0x39a4);
            int i8 = ~defaultSize;
            int i9 = ~i;
            int i10 = -(-(~(i8 ^ i9 | i8 & i9 | 0x22) * 433));
            int i11 = ((i7 | i10) << 1) - (i10 ^ i7);
            int i12 = (~(0xffffffdd | i) | i8) * -433;
            int i13 = ~(i8 & i | i8 ^ i);
            int i14 = ~(defaultSize & 0x22 | defaultSize ^ 0x22);
            Object[] decoded = new Object[1];
            decodeString("",
                    (i14 & i13 | i13 ^ i14) * 433 + (((i11 | i12) << 1) - (i11 ^ i12)), decoded);
            Class<?> type = Class.forName((String) decoded[0]);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            // The fraction's sign is added to 5. A zero fraction gives a five-character field
            // name.
            int i15 = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 5;
            Object[] decoded1 = new Object[1];
            decodeString("", i15, decoded1);
            int i16;
            // Bit 1 (value 2) of an int field read from the object obtained above picks the
            // branch. The field must be public and int-compatible, or getField/getInt throws.
            if ((type.getField((String) decoded1[0]).getInt(info) & 2) != 0) {
                int i17 = nextState;
                sequenceState = ((i17 ^ 0x17) + ((i17 & 0x17) << 1)) % 128;
                i16 = 1;
            } else {
                nextState = (sequenceState + 121) % 128;
                i16 = 0;
            }
            Object[] result;
            // (i16 ^ 1) != 1 holds only when i16 is 1, that is, when the bit was set.
            if ((i16 ^ 1) != 1) {
                int state = sequenceState;
                nextState = (((state | 0x1b) << 1) - (state ^ 0x1b)) % 128;
                result = new Object[4];
                int[] slot0 = (int[]) (result[0] = new int[1]);
                int[] slot1 = (int[]) (result[1] = new int[1]);
                int[] slot3 = (int[]) (result[3] = new int[1]);
                slot1[0] = i;
                // i9 is ~i, so this replaces bit 0 of i with its inverse. For i = 6 the check slot
                // becomes 7.
                slot3[0] = i & ~1 | i9 & 1;
                result[2] = null;
                int i17 = (~(0xd1daf5a3 | i9) | 0x2200020c) * 52 + ((~(0x2e250a5c | i9)
                        | (~(0x2248620c | i9) | 0xd19295a3)) * -52 + (~(0xffb79fff | i9) * 52 - 1247632645));
                int i18 = i17 * -69;
                int i19 = ~(~0x10 & i17 | 0xffffffef ^ i17);
                int i20 = ~(i17 ^ i | i17 & i);
                int i21 = i17 ^ 0x10 | i17 & 0x10;
                // Linear mix of i and i17 with multipliers 70, -140 and -69. These fold into slot
                // 0 together with i2 before the final shift-XOR steps.
                int i22 = ~(i21 ^ i | i21 & i) * 70 + ((i19 ^ i20 | i19 & i20) * -140 + ((0x470 & i18) + (i18 | 0x470)));
                int i23 = ~(0xffffffef | i17);
                int i24 = ~i17;
                int i25 = ~(i24 ^ 0x10 | i24 & 0x10);
                int i26 = i23 ^ i25 | i23 & i25;
                int i27 = ~(i ^ 0x10 | i & 0x10);
                int i28 = (i26 ^ i27 | i26 & i27) * 70;
                int i29 = i2 - ~-(-((i22 ^ i28) + ((i28 & i22) << 1))) - 1;
                int i30 = i29 ^ i29 << 13;
                int i31 = i30 >>> 17;
                int i32 = (i30 | i31) & ~(i30 & i31);
                int i33 = i32 << 5;
                slot0[0] = (i32 | i33) & ~(i32 & i33);
            } else {
                result = new Object[4];
                result[0] = new int[1];
                int[] slot1 = (int[]) (result[1] = new int[1]);
                int[] slot3 = (int[]) (result[3] = new int[1]);
                slot1[0] = i;
                slot3[0] = i;
                result[2] = null;
                // When the bit is clear, slot 0 also depends on the process uid and on
                // LastLocationCallback.state(), so it varies by process.
                int myUid = android.os.Process.myUid();
                int i17 = ~myUid;
                int i18 = (~(i17 | 0xa2a062a) | (~(0xfe4d5dda | i17) | 0x190a005)) * 50 + ((~(i17 | 0xfe6f5ffa)
                        | ~(0xffddfddf | myUid)) * 50 + ((myUid | 0xa2a062a) * -50 - 1288818359));
                int state = LastLocationCallback.state();
                int i19 = ~i18;
                int i20 = ~i18 | i18;
                int i21 = ~state;
                int i22 = i19 * -988 + -(-(i18 * -493)) - ~-(-((i20 ^ i21 | i21 & i20) * 494)) - 1;
                int i23 = ~(0xffffffff ^ i19 | i19);
                int i24 = ~state;
                int i25 = ~(i24 & i18 | i24 ^ i18);
                int i26 = i23 & i25 | i23 ^ i25;
                int i27 = ~i18;
                int i28 = (i27 & i26 | i26 ^ i27) * 494;
                int i29 = i2 - ~((i22 ^ i28) + ((i28 & i22) << 1)) - 1;
                int i30 = i29 << 13;
                int i31 = ~i29 & i30 | ~i30 & i29;
                int i32 = i31 >>> 17;
                int i33 = ~i31 & i32 | ~i32 & i31;
                ((int[]) result[0])[0] = i33 ^ i33 << 5;
                // nextState is advanced only on this path, before the shared check below.
                nextState = (sequenceState + 11) % 128;
            }
            // Only the bit-set branch changes slot 3, so this early return is taken only when the
            // bit was set. Otherwise the slot still equals i and the code goes on to the set test.
            if (((int[]) result[3])[0] != i) {
                int i17 = nextState + 11;
                sequenceState = i17 % 128;
                // An odd sum makes the method throw NullPointerException instead of returning the
                // result.
                if (i17 % 2 != 0) {
                    throw null;
                }
                return result;
            }
            Set set;
            try {
                // A static no-argument method whose result is cast to Set. A non-Set result throws
                // ClassCastException.
                Object method = ReflectionCache.lookup(53694491);
                if (method == null) {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int i17 = 53 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    char c1 = (char) (40516 - (ViewConfiguration.getScrollBarSize() >> 8));
                    int i18 = 5331 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    byte b = (byte) 0;
                    Object[] decoded2 = new Object[1];
                    // decodeIntoOutput produces s + 1 bytes, so a first argument of 9 yields a
                    // ten-character name.
                    decodeIntoOutput((byte) 9, b, (byte) (b + 1), decoded2);
                    method = ReflectionCache.resolve(i17, c1, i18, 8058845, false, (String) decoded2[0], new Class[0]);
                }
                set = (Set) ((Method) method).invoke(null, null);
            } catch (Throwable e1) {
                Throwable cause = e1.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e1;
            }
            // A null parameter-type array is passed to resolve here, unlike the method lookups,
            // and the result is later used as a Field.
            Object field = ReflectionCache.lookup(61390848);
            if (field == null) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int i17 = 53 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                char c1 = (char) (40516 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                int i18 = (ViewConfiguration.getEdgeSlop() >> 16) + 5331;
                byte b = (byte) 0;
                Object[] decoded2 = new Object[1];
                decodeIntoOutput((byte) 9, b, (byte) (b + 1), decoded2);
                field = ReflectionCache.resolve(i17, c1, i18, 14772166, false, (String) decoded2[0], null);
            }
            // The block reaches the SDK test if the set contains the value of either static field.
            // If it contains neither, the block is left and the result is not built here.
            featureCheck: {
                if (!set.contains(((Field) field).get(null))) {
                    Object field1 = ReflectionCache.lookup(-205521176);
                    if (field1 == null) {
                        int i17 = 52 - View.resolveSizeAndState(0, 0, 0);
                        char c1 = (char) (TextUtils.indexOf("", '0', 0, 0) + 40517);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int i18 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 5332;
                        // With primaryOffset at 206, b is 4, so decodeIntoOutput receives a first
                        // argument of 4 and builds a five-character name.
                        byte b = (byte) (primaryOffset & 0x15);
                        byte b1 = (byte) primaryKey[10];
                        Object[] decoded2 = new Object[1];
                        decodeIntoOutput(b, (byte) (b + 5), b1, decoded2);
                        field1 = ReflectionCache.resolve(i17, c1, i18, -252290770, false, (String) decoded2[0], null);
                    }
                    if (!set.contains(((Field) field1).get(null))) {
                        break featureCheck;
                    }
                }
                // On API level 30, when a set member matched, the method returns here with slot 3
                // equal to i and slot 0 taken from HashMixer.mix, i2 and the location state.
                if (Build.VERSION.SDK_INT == 30) {
                    sequenceState = (nextState + 5) % 128;
                    Object[] probe = new Object[4];
                    probe[0] = new int[1];
                    int[] slot1 = (int[]) (probe[1] = new int[1]);
                    int[] slot3 = (int[]) (probe[3] = new int[1]);
                    slot1[0] = i;
                    slot3[0] = i;
                    probe[2] = null;
                    int mixed = HashMixer.mix(~(i | 0x112e1a64) | ~(0xe2f53d4b | i9) | 0x241840,
                            -370, (~(0x112e1a64 | i9) | ~(0xe2f53d4b | i)) * -370 + 818408061, 875236480);
                    int state = LastLocationCallback.state();
                    // i17 + i18 yields 319·mixed - 317·i2, and the bitwise terms added next fold
                    // in the location state.
                    int i17 = mixed * 319;
                    int i18 = i2 * -317;
                    int i19 = (i17 & i18) + (i17 | i18);
                    int i20 = ~i2;
                    int i21 = ~mixed;
                    int i22 = ~(i21 & state | i21 ^ state);
                    int i23 = -(-((i22 & i20 | i20 ^ i22) * -318));
                    int i24 = (i19 & i23) + (i23 | i19);
                    int i25 = ~(i20 & state | i20 ^ state);
                    int i26 = ~state;
                    int i27 = i26 | mixed;
                    int i28 = ~(i27 & i2 | i27 ^ i2);
                    int i29 = -(-((i25 & i28 | i25 ^ i28) * 318));
                    int i30 = ((i24 | i29) << 1) - (i29 ^ i24);
                    int i31 = ~i2;
                    int i32 = i31 & i26 | i31 ^ i26;
                    int i33 = ~(i32 & mixed | i32 ^ mixed);
                    int i34 = mixed | i2;
                    int i35 = ~(i34 & state | i34 ^ state);
                    int i36 = -(-((i35 & i33 | i33 ^ i35) * 318));
                    int i37 = (i30 & i36) + (i36 | i30);
                    int i38 = i37 << 13;
                    int i39 = (i38 | i37) & ~(i37 & i38);
                    int i40 = i39 ^ i39 >>> 17;
                    int i41 = i40 << 5;
                    ((int[]) probe[0])[0] = ~i40 & i41 | ~i41 & i40;
                    int current = sequenceState;
                    int i42 = (current & 0x49) + (current | 0x49);
                    nextState = i42 % 128;
                    // The return happens only when the counter sum is odd; otherwise
                    // NullPointerException is thrown.
                    if (i42 % 2 == 0) {
                        throw null;
                    }
                    return probe;
                }
            }
            // Bit 5 (0x20) of i1 skips the whole comparison and goes straight to the default
            // result. For example, i1 = 0x25 skips it and i1 = 0x05 runs it.
            if ((i1 & 0x20) == 0) {
                boolean equals;
                evaluated: {
                    failed: {
                        Exception e1;
                        newerSdk: {
                            String s;
                            try {
                                // API levels above 33 leave this block and use the path starting
                                // after it. Levels 33 and below use the string comparison first.
                                if (Build.VERSION.SDK_INT > 33) {
                                    break newerSdk;
                                }
                                // Color.blue(0) is 0, so the decoded text is 13 characters long.
                                int i17 = Color.blue(0) + 13;
                                Object[] decoded2 = new Object[1];
                                decodeString("",
                                        i17, decoded2);
                                s = (String) decoded2[0];
                            } catch (Exception e2) {
                                e1 = e2;
                                break failed;
                            }
                            Object value;
                            try {
                                Object[] args = {s};
                                // A static method taking one String. Its result is compared with a
                                // second decoded string.
                                Object method = ReflectionCache.lookup(-1718610534);
                                if (method == null) {
                                    int i17 = View.resolveSize(0, 0) + 50;
                                    char c1 = (char) (17036 - View.combineMeasuredStates(0, 0));
                                    int i18 = 6277 - View.resolveSize(0, 0);
                                    byte b = (byte) 0;
                                    Object[] decoded3 = new Object[1];
                                    decodeIntoOutput(b, (byte) (b | 0x10), b, decoded3);
                                    method = ReflectionCache.resolve(i17, c1, i18, -1697009060, false, (String) decoded3[0],
                                            new Class[]{String.class});
                                }
                                value = ((Method) method).invoke(null, args);
                            } catch (Throwable e2) {
                                // Exceptions, including the unwrapped cause, end in the failed
                                // block with equals false. Errors are not caught here and leave
                                // through the outer catch.
                                try {
                                    Throwable cause = e2.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e2;
                                } catch (Exception e3) {
                                    e1 = e3;
                                    break failed;
                                }
                            }
                            try {
                                int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                                int state = LastLocationCallback.state();
                                int i17 = packedPositionGroup * -518;
                                int i18 = (i17 & ~0x205) + (i17 | 0xfffffdfa);
                                int i19 = ~(~packedPositionGroup | ~state);
                                int i20 = -(-((i19 & 1 | i19 ^ 1) * 519));
                                int i21 = (i18 ^ i20) + ((i20 & i18) << 1);
                                int i22 = ~packedPositionGroup;
                                int i23 = ~state;
                                int i24 = ~(i22 & i23 | i22 ^ i23 | 1);
                                int i25 = packedPositionGroup ^ 1 | packedPositionGroup & 1;
                                int i26 = ~(i25 & state | i25 ^ state);
                                int i27 = -(-((i24 & i26 | i24 ^ i26) * -519));
                                int i28 = (i21 & i27) + (i27 | i21);
                                int i29 = ~(state & 1 | state ^ 1);
                                int i30 = (packedPositionGroup & i29 | packedPositionGroup ^ i29) * 519;
                                Object[] decoded2 = new Object[1];
                                decodeString("", ((i28 | i30) << 1) - (i30 ^ i28), decoded2);
                                // equals is called on the reflective result, so a null return
                                // throws NullPointerException, which the catch below turns into a
                                // false outcome.
                                equals = value.equals((String) decoded2[0]);
                                break evaluated;
                            } catch (Exception e2) {
                                e1 = e2;
                                break failed;
                            }
                        }
                        // Reached only for API levels above 33. It reads a Long through another
                        // String-taking static method.
                        nextState = (sequenceState + 7) % 128;
                        String s;
                        try {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int i17 = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                            int i18 = 0xffffffe4 | i17;
                            int i19 = ~i17;
                            int i20 = ~(i19 & i9 | i19 ^ i9);
                            int i21 = ~(i17 & i | i17 ^ i);
                            int i22 = i21 & i20 | i20 ^ i21;
                            int i23 = ~(i | 0x1b);
                            Object[] decoded2 = new Object[1];
                            decodeString("",
                                    (i22 & i23 | i22 ^ i23) * 831 + (~(i18 & i | i18 ^ i) * -1662 + ((~(0xffffffe4 ^ i9
                                    | ~0x1b & i9) | ~(i17 ^ 0x1b | i17 & 0x1b | i)) * -831 + (i17 * -830 + 22464))),
                                    decoded2);
                            s = (String) decoded2[0];
                        } catch (Exception e2) {
                            e1 = e2;
                            break failed;
                        }
                        try {
                            Object[] args = {s};
                            Object method = ReflectionCache.lookup(-1680578461);
                            if (method == null) {
                                int i17 = (android.os.Process.myTid() >> 22) + 52;
                                char c1 = (char) (-1 - TextUtils.indexOf("", '0', 0));
                                int i18 = 6120 - ExpandableListView.getPackedPositionChild(0L);
                                byte b = (byte) (primaryKey[9] - 1);
                                Object[] decoded3 = new Object[1];
                                decodeIntoOutput((byte) 3, b, (byte) (b & 3), decoded3);
                                method = ReflectionCache.resolve(i17, c1, i18, -1734488155, false, (String) decoded3[0],
                                        new Class[]{String.class});
                            }
                            // The Long result, i and a 32-bit constant are combined in 64-bit
                            // arithmetic. The high and low halves are then masked by values
                            // computed from i.
                            long longValue = (Long) ((Method) method).invoke(null, args);
                            long l = 228542199;
                            long l1 = -958;
                            long l2 = 959;
                            long l3 = -1;
                            long l4 = longValue ^ l3;
                            long l5 = i;
                            long l6 = l5 ^ l3;
                            long l7 = l ^ l3;
                            long l8 = l2 * ((l7 | l6) ^ l3 | (l4 | l5) ^ l3 | (l | l5) ^ l3) + (-959
                                    * ((l | longValue) ^ l3) + (((l4 | l6) ^ l3 | (l7 | l5) ^ l3 | (l6 | l) ^ l3) * l2
                                    + (l1 * longValue + l1 * l))) + 1193214288;
                            int i17 = (int) (l8 >> 32) & (~(0xc027ab44 | i) | (0x2a585499 | ~(0x7ffd55bb | i9))) * 717
                                    + ((~(i9 | 0xc027ab44) | 0x2a585499 | ~(0x7ffd55bb | i)) * 717 + 1676227826);
                            int i18 = (int) l8 & (0xadb87760 | ~(0x362cd0a | i9)) * 160
                                    + ((~(i9 | 0xadb87760) | 0x242880a) * -160 - 2136992619);
                            // The outcome is true only when the OR of the two masked halves is
                            // exactly 1.
                            equals = (i17 & i18 | i17 ^ i18) == 1;
                            break evaluated;
                        } catch (Throwable e2) {
                            try {
                                Throwable cause = e2.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e2;
                            } catch (Exception e3) {
                                e1 = e3;
                            }
                        }
                    }
                    // Every caught Exception on either path lands here, so a failed reflective
                    // read counts as no match.
                    equals = false;
                }
                // (equals ? 76 : 41) != 41 is true exactly when equals is true.
                if ((equals ? 76 : 41) != 41) {
                    Object[] probe = new Object[4];
                    probe[0] = new int[1];
                    int[] slot1 = (int[]) (probe[1] = new int[1]);
                    int[] slot3 = (int[]) (probe[3] = new int[1]);
                    slot1[0] = i;
                    // Flips bits 1 and 3 of i in the check slot. For i = 0 it holds 10, which
                    // tells this outcome apart from the bit-0 flip used above.
                    slot3[0] = i & ~0xa | i9 & 0xa;
                    probe[2] = null;
                    // Slot 0 here comes from i2 and HashMixer values that start from a fixed seed,
                    // not from i. Two calls with the same i2 get the same slot 0.
                    int seed = HashMixer.seed(452386665);
                    int i17 = ~seed;
                    int i18 = i2 - ~HashMixer.scramble(~(i17 | 0x2d2e5ca1) | ~(0x2151b451 | i17),
                            865, ~(seed | 0x2d2e5ca1) * 865 + ((~(0xd2d1a35e | i17) | 0x2151b451) * -865 + 1251339618),
                            -16) - 1;
                    int i19 = i18 << 13;
                    int i20 = ~i18 & i19 | ~i19 & i18;
                    int i21 = i20 >>> 17;
                    int i22 = ~i20 & i21 | ~i21 & i20;
                    int i23 = i22 << 5;
                    ((int[]) probe[0])[0] = (i22 | i23) & ~(i22 & i23);
                    return probe;
                }
            }
            // Default result: the check slot keeps i unchanged, and slot 0 mixes i with i2.
            Object[] probe = new Object[4];
            int[] slot0 = (int[]) (probe[0] = new int[1]);
            int[] slot1 = (int[]) (probe[1] = new int[1]);
            int[] slot3 = (int[]) (probe[3] = new int[1]);
            slot1[0] = i;
            slot3[0] = i;
            probe[2] = null;
            int i17 = (~(i | 0xfe46f886) | 0xa02a086 | ~(i9 | 0x1b90779)) * 988
                    + ((~(i9 | 0xa23a0d6) | 0x1980729) * -1976 + ((i | 0xa02a086) * 988 + 1861487483));
            int i18 = ~i17;
            int i19 = ~(i18 & i9 | i18 ^ i9);
            // ~~i17 is i17, so i21 is i19 | i17.
            int i20 = ~~i17;
            int i21 = i19 & i20 | i19 ^ i20;
            int i22 = ~i9;
            int i23 = (i21 & i22 | i21 ^ i22) * -52 + (~(i5 ^ i17 | i5 & i17) * 52 + i17 * 53);
            int i24 = ~(0xffffffff ^ i5 | i5);
            int i25 = ~(i17 | 0xffffffff ^ i17);
            int i26 = (i25 & i24 | i24 ^ i25) * 52;
            int i27 = -(-((i23 & i26) + (i26 | i23)));
            // ((a | b) << 1) - (a ^ b) is a + b, adding i2 to the mix before the shift-XOR steps.
            int i28 = ((i2 | i27) << 1) - (i27 ^ i2);
            int i29 = i28 << 13;
            int i30 = (i29 | i28) & ~(i28 & i29);
            int i31 = i30 ^ i30 >>> 17;
            int i32 = i31 << 5;
            slot0[0] = ~i31 & i32 | ~i32 & i31;
            return probe;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string of 1 - 4·s2 bytes, so s2 must be 0 or negative, or the array size is
     * negative and creation throws. The first byte comes from the third argument, and each later
     * byte subtracts the next key entry, starting at index 4 - 4·s.
     */
    private static String decodeWithKey(short s, short s2, int i) {
        int i2 = 3 - s * 4;
        byte[] bArr = secondaryKey;
        int i3 = 110 - i * 2;
        int i4 = s2 * 4;
        byte[] bArr2 = new byte[1 - i4];
        int i5 = 0 - i4;
        int i6 = -1;
        // The adjustment applies only when no table is installed. The loop still indexes bArr, so
        // a null table works only when the output is a single byte.
        if (bArr == null) {
            i3 = -i2 + i3;
            i6 = -1;
        }
        while (true) {
            i6++;
            bArr2[i6] = (byte) i3;
            i2++;
            // The end test comes after the write, so the loop always emits at least one byte and
            // reads the key only between bytes.
            if (i6 == i5) {
                return new String(bArr2, 0);
            }
            i3 = -bArr[i2] + i3;
        }
    }

    /**
     * Writes s + 1 bytes into objArr[0] as a string. The first byte is 100 - s2, and each later
     * byte adds key[b + 4 + k] - 23, so a call reads s consecutive key entries from index b + 4.
     */
    private static void decodeIntoOutput(short s, byte b, short s2, Object[] objArr) {
        byte[] bArr = primaryKey;
        int i = s + 1;
        int i2 = b + 4;
        int i3 = 100 - s2;
        byte[] bArr2 = new byte[i];
        int i4;
        // With no table, the first byte and start index are shifted. The loop still reads bArr for
        // every byte after the first.
        if (bArr == null) {
            i4 = 0;
            i3 = i + i3 - 23;
            i2++;
        } else {
            i4 = 0;
        }
        while (true) {
            bArr2[i4] = (byte) i3;
            // The pre-increment is compared with the length, so the key is read only after a byte
            // has been stored.
            if (++i4 == i) {
                objArr[0] = new String(bArr2, 0);
                return;
            }
            i3 = i3 + bArr[i2] - 23;
            i2++;
        }
    }

    /**
     * Public, so a later call swaps the table that every following decodeIntoOutput reads.
     */
    public static void initPrimary() {
        primaryKey = new byte[]{};
        primaryOffset = 206;
    }

    /**
     * Sets the table read by decodeWithKey together with secondaryOffset. It runs from the static
     * initializer before initPrimary.
     */
    public static void initSecondary() {
        secondaryKey = new byte[]{};
        secondaryOffset = 207;
    }

    // Lets checked throwables pass through methods that declare none.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(x), a statement that never
        // completes normally.
        throw (T) thrown;
    }
}

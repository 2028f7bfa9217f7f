/*
 * Turns a slice of a built-in character table into a String, using three methods found by
 * reflection. The static initializer fills charTable by reading ISO-8859-1 bytes as UTF-16 chars
 * and sets tableKey. decode then makes two passes over a shared Counter. The first pass widens
 * each table char to a long with method "c", mixes it with the index, tableKey and key using
 * method "b", and advances the index with method "a". The second pass narrows each result back to
 * a char. Reflection failures are unwrapped to their cause and rethrown unchecked through
 * sneakyThrow.
 */
package com.zalmeza.android.fpjs_pro_internal;
import java.nio.ByteBuffer;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import java.lang.reflect.Method;

public final class DeviceChecks {
    private static byte[] cachedBytes = null;

    private static final int baseValue = 0;
    /**
     * decodeState and decodeStep update each other modulo 128 inside decode's loops, so both
     * always stay in 0..127.
     */
    private static int decodeState;
    private static int decodeStep = 1;
    private static int checkCounter;
    private static int checkStep;
    /**
     * Filled once by the static initializer; decode reads it at offset plus the current index, so
     * offset + length must not exceed its 1959 entries.
     */
    private static char[] charTable;
    /**
     * Passed as the third argument of each mixing call.
     */
    private static long tableKey;

    // Sets up the state counters and reads the character table from its encoded bytes.
    static {
        try {
            initialize();
            DeviceChecks.checkCounter = 0;
            DeviceChecks.checkStep = 1;
            // get needs at least 3918 bytes, two per char; ByteBuffer's default big-endian order
            // puts the first byte of each pair in the char's high half.
            char[] chars = new char[1959];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1959);
            DeviceChecks.charTable = chars;
            DeviceChecks.tableKey = -2017514943358807835L;
        }
        catch (Throwable failure) {
            throw DeviceChecks.sneakyThrow(failure);
        }
    }

    // Would load the encoded byte table and its key; the encoded data is not part of this build.
    private static void initialize() {
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unwrapped even when checked;
     * the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes length characters of the encoded table, starting at offset, and stores the string in text[0].
    private static void decode(char key, int offset, int length, Object[] text) {
        try {
            // The same Counter object is handed to the step method, which is what moves the shared
            // index forward.
            Counter counter = new Counter();
            // Results are kept as longs in the first pass and narrowed to chars only in the second
            // pass.
            long[] decoded = new long[length];
            counter.index = 0;
            try {
                // Nothing in this loop body changes counter.index except the reflective step call,
                // so the loop ends only if that call advances it.
                while (counter.index < length) {
                    decodeStep = (decodeState + 79) % 128;
                    Object[] charArgs = new Object[]{Integer.valueOf(charTable[offset + counter.index])};
                    // A cached Method is looked up by its integer id; resolve is called only when
                    // the cache returns null.
                    Object charMethod = ReflectionCache.lookup(-1248070451);
                                    if (charMethod == null) {
                                        charMethod = ReflectionCache.resolve((TextUtils.indexOf("", '0', 0, 0) + 74), (char) (-1 - ImageFormat.getBitsPerPixel(0)), 258 - (ViewConfiguration.getTapTimeout() >> 16), -1227730165, false, "c", new Class[]{Integer.TYPE});
                                    }
                    // The resolved method is static, since it is invoked on null, and must return
                    // a Long for this cast to succeed.
                    long longValue = ((Long) ((Method) charMethod).invoke(null, charArgs)).longValue();
                                    // Argument order is widened char, position, tableKey, then key
                                    // widened to int.
                                    Object[] mixArgs = new Object[4];
                                    mixArgs[3] = Integer.valueOf(key);
                                    mixArgs[2] = Long.valueOf(tableKey);
                                    mixArgs[1] = Long.valueOf(counter.index);
                                    mixArgs[0] = Long.valueOf(longValue);
                                    Object mixMethod = ReflectionCache.lookup(-1408534498);
                                    if (mixMethod == null) {
                                        int blue = (52 - Color.blue(0));
                                        float length2 = PointF.length(0.0f, 0.0f);
                                        char c4 = (char) (28659 - (length2 > 0.0f ? 1 : (length2 == 0.0f ? 0 : -1)));
                                        int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                                        mixMethod = ReflectionCache.resolve(blue, c4, lastIndexOf + 1303, -1354571816, false, "b", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE});
                                    }
                    long longValue2 = ((Long) ((Method) mixMethod).invoke(null, mixArgs)).longValue();
                                    decoded[counter.index] = longValue2;
                    Object[] stepArgs = new Object[]{counter, counter};
                    Object stepMethod = ReflectionCache.lookup(970641859);
                                    if (stepMethod == null) {
                                        int defaultSize = (51 - View.getDefaultSize(0, 0));
                                        char c6 = (char) (61325 - TextUtils.indexOf("", "", 0));
                                        stepMethod = ReflectionCache.resolve(defaultSize, c6, (byte) KeyEvent.getModifierMetaStateMask() + 2071, 982742533, false, "a", new Class[]{Object.class, Object.class});
                                    }
                    ((Method) stepMethod).invoke(null, stepArgs);
                    decodeState = (decodeStep + 9) % 128;
                        }
            } catch (Throwable th) {
                // Method.invoke wraps exceptions thrown by the target method, so the cause is
                // rethrown when present to surface the real failure.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
                        char[] cArr = new char[length];
                        // The first loop left the index at length, so it must be reset before the
                        // second pass.
                        counter.index = 0;
            while (counter.index < length) {
                decodeStep = (decodeState + 13) % 128;
                // The cast keeps only the low 16 bits, so a mixed value of 0x10041 becomes 'A'
                // (0x41).
                cArr[counter.index] = (char) decoded[counter.index];
                try {
                                            Object[] nextArgs = new Object[]{counter, counter};
                                            Object nextMethod = ReflectionCache.lookup(970641859);
                                            if (nextMethod == null) {
                                                int indexOf3 = (52 + TextUtils.indexOf("", '0', 0));
                                                float complexToFractionFloat2 = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                                                char c8 = (char) (61325 - (complexToFractionFloat2 > 0.0f ? 1 : (complexToFractionFloat2 == 0.0f ? 0 : -1)));
                                                int indexOf4 = TextUtils.indexOf("", '0', 0, 0);
                                                nextMethod = ReflectionCache.resolve(indexOf3, c8, 2069 - indexOf4, 982742533, false, "a", new Class[]{Object.class, Object.class});
                                            }
                                            ((Method) nextMethod).invoke(null, nextArgs);
                } catch (Throwable th5) {
                    Throwable cause5 = th5.getCause();
                    if (cause5 != null) {
                        throw cause5;
                    }
                    throw th5;
                }
            }
            // text acts as an out-parameter; callers need an array of at least one element and
            // read the result from text[0].
            text[0] = new String(cArr);
        } catch (Throwable undeclared) {
            // Any failure, checked or not, leaves decode through sneakyThrow without being
            // wrapped.
            throw sneakyThrow(undeclared);
        }
    }
}

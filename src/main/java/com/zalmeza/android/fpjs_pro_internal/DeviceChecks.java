package com.zalmeza.android.fpjs_pro_internal;
import java.nio.ByteBuffer;

public final class DeviceChecks {
    private static byte[] cachedBytes = null;

    private static final int baseValue = 0;
    private static int decodeState;
    private static int decodeStep = 1;
    private static int checkCounter;
    private static int checkStep;
    private static char[] charTable;
    private static long tableKey;

    // Sets up the state counters and reads the character table from its encoded bytes.
    static {
        try {
            initialize();
            DeviceChecks.checkCounter = 0;
            DeviceChecks.checkStep = 1;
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
}

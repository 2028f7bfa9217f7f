/*
 * Byte output stream that starts with an empty internal buffer; the int constructor ignores its
 * argument, and the buffer grows on the first write.
 */
package com.valmenex;

public class ZeroBuffer extends java.io.ByteArrayOutputStream {
    public ZeroBuffer() {
        super(0);
    }

    public ZeroBuffer(int i) {
        super(0);
    }

}

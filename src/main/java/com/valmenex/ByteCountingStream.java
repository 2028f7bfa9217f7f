/*
 * An OutputStream that keeps no bytes and only adds how many were written to the public count
 * field, so writing through it measures output size.
 */
package com.valmenex;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
    public long count;

    @Override
    public final void write(int b) {
        this.count++;
    }

    @Override
    public final void write(byte[] bytes) {
        this.count += bytes.length;
    }

    @Override
    public final void write(byte[] bytes, int off, int len) {
        // Range checks are done before counting; the off + len < 0 test catches int overflow when
        // the sum wraps negative.
        if (off < 0 || off > bytes.length || len < 0 || off + len > bytes.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.count += len;
    }
}

package com.valmenex;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered output stream that obtains the buffer from a {@link ArrayPool}. This is simply a
 * reimplementation of {@link java.io.BufferedOutputStream} that uses the pool.
 */
public final class PooledBufferedOutputStream extends OutputStream
{
    public final FileOutputStream out;
    public byte[] buffer;
    public final ArrayPool pool;

    /**
     * The number of valid bytes in the buffer. This value is always in the range {@code 0} through
     * {@code buffer.length}; elements {@code buffer[0]} through {@code buffer[count-1]} contain valid
     * byte data.
     */
    public int count;

    /**
     * Creates a new buffered output stream to write data to the specified underlying output stream.
     *
     * @param out The underlying output stream.
     * @param pool The buffer pool.
     */
    public PooledBufferedOutputStream(FileOutputStream out, ArrayPool pool)
    {
        this.out = out;
        this.pool = pool;
        // The buffer is borrowed from the pool and goes back to it in close().
        this.buffer = pool.get(65536, byte[].class);
    }

    /**
     * Writes the specified byte to this buffered output stream.
     *
     * @param b The byte to be written.
     */
    @Override
    public void write(int b) throws IOException
    {
        buffer[count++] = (byte) b;
        // Writing out as soon as the buffer fills keeps count below buffer.length between calls.
        if (count == buffer.length && count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
    }

    /**
     * Writes {@code len} bytes from the specified byte array starting at offset {@code off} to this
     * buffered output stream.
     *
     * @param b The data
     * @param off The start offset in the data.
     * @param len The number of bytes to write.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        int written = 0;
        do {
            // An empty buffer and at least a full buffer's worth of input skip the copy. Example:
            // a 65536-byte buffer given 100000 bytes makes one direct write.
            if (count == 0 && len - written >= buffer.length) {
                out.write(b, off + written, len - written);
                return;
            }

            // Otherwise copy what fits; a full buffer is written and reset, and the loop
            // continues. With len 0 the loop runs once and copies nothing.
            int partialLen = Math.min(len - written, buffer.length - count);
            System.arraycopy(b, off + written, buffer, count, partialLen);
            count += partialLen;
            written += partialLen;
            if (count == buffer.length && count > 0) {
                out.write(buffer, 0, count);
                count = 0;
            }

        } while (written < len);
    }

    /**
     * Writes all the bytes from the specified byte array to this buffered output stream.
     *
     * @param b The data
     */
    @Override
    public void write(byte[] b) throws IOException
    {
        this.write(b, 0, b.length);
    }

    /**
     * Closes this buffered output stream.
     */
    @Override
    public void close() throws IOException
    {
        OutputStream out = this.out;
        // flush sits in try so the file is closed even if flush throws.
        try {
            flush();
        } finally {
            out.close();
        }
        // buffer is set to null so a second close does not return it to the pool twice; the stream
        // must not be written after close.
        if (buffer != null) {
            pool.put(buffer);
            buffer = null;
        }
    }

    /**
     * Flushes this buffered output stream and forces any buffered output bytes to be written out.
     */
    @Override
    public void flush() throws IOException
    {
        if (count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
        out.flush();
    }
}

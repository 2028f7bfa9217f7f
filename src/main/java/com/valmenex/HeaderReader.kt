package com.valmenex

import java.io.IOException

/**
 * Reads the header of an image: single bytes, big-endian shorts, runs of bytes and skips.
 */
interface HeaderReader {
    @Throws(IOException::class)
    fun readByte(): Short

    @Throws(IOException::class)
    fun readUnsignedShort(): Int

    @Throws(IOException::class)
    fun readFully(length: Int, buffer: ByteArray?): Int

    @Throws(IOException::class)
    fun skip(byteCount: Long): Long

    /** Thrown when the stream ends before a value could be read. */
    class EndOfFileException : IOException("Unexpectedly reached end of a file")
}

/*
 * Inflates raw deflate data with no zlib header and returns all decompressed bytes, reversing
 * DeflateBytes.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

internal class InflateBytes(private val bytes: ByteArray) : () -> ByteArray {

    override fun invoke(): ByteArray {
        InflaterInputStream(bytes.inputStream(), Inflater(true)).use {
            return it.readBytes()
        }
    }

}

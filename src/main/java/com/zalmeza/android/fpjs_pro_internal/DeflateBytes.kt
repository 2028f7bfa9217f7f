package com.zalmeza.android.fpjs_pro_internal

import java.util.zip.Deflater
import java.util.zip.DeflaterInputStream

internal class DeflateBytes(
    private val bytes: ByteArray,
) : () -> ByteArray {

    override fun invoke(): ByteArray {
        // Level -1 selects the default compression. nowrap emits raw deflate with no zlib header
        // or checksum.
        val def = Deflater(-1, true)

        // The stream does not end a deflater that it was handed, so it is ended here.
        try {
            DeflaterInputStream(bytes.inputStream(), def).use {
                return it.readBytes()
            }
        } finally {
            def.end()
        }
    }

}

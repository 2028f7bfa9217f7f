package com.valmenex

import java.io.OutputStream

/**
 * A body whose length is known before it is written.
 */
class SizedPayload {
    @JvmField
    var body: ByteArray = ByteArray(0)

    val length: Int
        get() = body.size

    fun writeBody(stream: OutputStream) {
        stream.write(body)
    }
}

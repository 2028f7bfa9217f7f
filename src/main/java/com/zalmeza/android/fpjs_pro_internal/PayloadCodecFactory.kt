/*
 * Each call builds a new PayloadCodec whose first two arguments are one shared new Buffer.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object PayloadCodecFactory : () -> PayloadCodec {

    fun createCodec(): PayloadCodec {
        val buffer = Buffer()
        return PayloadCodec(buffer, buffer, false)
    }

    override fun invoke(): PayloadCodec {
        return createCodec()
    }
}

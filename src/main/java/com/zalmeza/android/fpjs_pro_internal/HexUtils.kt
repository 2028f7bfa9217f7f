/*
 * Renders each byte as two lowercase hex digits, and an empty array gives an empty string.
 */
package com.zalmeza.android.fpjs_pro_internal

internal fun ByteArray.toHex(): String = bytesToHex(this)

private fun bytesToHex(bytes: ByteArray): String =
    bytes.joinToString(separator = "") { byte ->
        String.format("%02x", byte)
    }

/*
 * Extension helpers: Bundle.toMap copies non-null entries into an insertion-ordered map,
 * base64Encode encodes a string's UTF-8 bytes without line breaks, and md5 gives a lowercase hex
 * digest.
 */
@file:JvmName("CryptoUtils")

package com.alvarel.caterpillar.analytics

import android.os.Bundle
import android.util.Base64
import java.math.BigInteger
import java.security.MessageDigest

fun Bundle.toMap(): LinkedHashMap<String, Any> {
    val map = LinkedHashMap<String, Any>()
    keySet().forEach { key ->
        get(key)?.let { value ->
            map[key] = value
        }
    }
    return map
}

fun String.base64Encode(): String {
    val bytesToEncode = this.toByteArray(Charsets.UTF_8)
    val encodedBytes = Base64.encode(bytesToEncode, Base64.NO_WRAP)
    return String(encodedBytes, Charsets.UTF_8)
}

fun String.md5(): String {
    // Kotlin's toByteArray defaults to UTF-8, the same charset base64Encode uses.
    val bytes = MessageDigest.getInstance("MD5").digest(this.toByteArray())
    // BigInteger drops leading zeros; padStart fills back to 32 characters with zeros.
    return BigInteger(1, bytes).toString(16).padStart(32, '0')
}

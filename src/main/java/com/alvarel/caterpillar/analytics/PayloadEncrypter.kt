/*
 * Encrypts a string with AES-GCM under a key derived from the app id, and returns the hex IV and
 * hex ciphertext, IV first.
 */
package com.alvarel.caterpillar.analytics

import com.google.common.io.BaseEncoding
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object PayloadEncrypter {
  @JvmStatic
  fun encrypt(appId: String, payload: String): Pair<String, String> {
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    val rng = SecureRandom()

    // Each call draws a new random 12-byte IV, which becomes 24 hex characters.
    val iv = ByteArray(12).also(rng::nextBytes)
    val ivParams = GCMParameterSpec(128, iv)

    // MD5 gives 16 bytes, so this is an AES-128 key, and the same appId always yields the same
    // key.
    val key = SecretKeySpec(
      MessageDigest.getInstance("MD5").digest(appId.toByteArray()),
      "AES"
    )

    cipher.init(
      Cipher.ENCRYPT_MODE,
      key,
      ivParams
    )

    // GCM appends a 16-byte tag, so a 10-byte UTF-8 payload gives 26 bytes, or 52 hex characters.
    val cipherText = cipher.doFinal(payload.toByteArray())
    
    val hexCipherText = BaseEncoding.base16().lowerCase().encode(cipherText)
    val hexIv = BaseEncoding.base16().lowerCase().encode(iv)

    return Pair(hexIv, hexCipherText)
  }
}

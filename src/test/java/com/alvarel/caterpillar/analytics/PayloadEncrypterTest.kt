/*
 * Checks PayloadEncrypter.encrypt against a separate decrypt that uses AES-GCM with a 128-bit tag.
 * The key is the MD5 digest of the app id, and the iv and ciphertext are lowercase hex. decrypt is
 * internal, so AnalyticsInitializerTest reuses it to read uploads.
 */
package com.alvarel.caterpillar.analytics

import com.google.common.io.BaseEncoding
import java.security.MessageDigest
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Test

/** Decrypts an encrypted pair with the key that PayloadEncrypter makes from the app id. */
internal fun decrypt(appId: String, iv: String, text: String): String {
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    // MD5 yields 16 bytes, so the key is AES-128.
    val key = SecretKeySpec(MessageDigest.getInstance("MD5").digest(appId.toByteArray()), "AES")
    // 128 is the GCM tag length in bits; the iv arrives as lowercase hex and is decoded to bytes.
    cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, BaseEncoding.base16().lowerCase().decode(iv)))
    return String(cipher.doFinal(BaseEncoding.base16().lowerCase().decode(text)))
}

class PayloadEncrypterTest {
    @Test
    fun encryptRoundTripsWithTheSameKeyOnly() {
        val (iv, text) = PayloadEncrypter.encrypt("app-1", """[{"event":"a"}]""")
        // 24 hex characters are 12 bytes, the usual GCM nonce length.
        assertEquals(24, iv.length)
        assertEquals("""[{"event":"a"}]""", decrypt("app-1", iv, text))
        try {
            // A key from another app id fails the tag check and throws AEADBadTagException; if
            // decryption succeeds, the next line fails the test.
            decrypt("app-2", iv, text)
            throw AssertionError("decrypted with another key")
        } catch (expected: AEADBadTagException) {
        }
    }

    @Test
    fun md5KeepsLeadingZeros() {
        // The expected digest begins with a zero, so this catches hex formatting that would drop
        // leading zeros and return fewer than 32 characters.
        assertEquals("0e39f3f6373d84e769136923b2a7cef5", "x15".md5())
    }
}

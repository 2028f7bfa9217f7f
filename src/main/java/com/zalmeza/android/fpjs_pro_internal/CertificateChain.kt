/*
 * Serialises the server certificate chain into one Base64 string and wraps it as a Mode under the
 * certificateChain key. An invalid PayloadConfig skips the work and yields DefaultMode. Otherwise
 * each certificate is encoded, length-prefixed and concatenated, and any thrown exception becomes
 * an Other result with no value.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.cert.Certificate

internal class CertificateChain private constructor(
    value: String?,
    modeKind: Kind
) : Mode<String>(KeyNames.certificateChain.keyName, value, modeKind) {

    companion object {
        fun create(inputProvider: ServerCertificates, timeoutReason: PayloadConfig): CertificateChain {
            // This check comes before the certificates are read, so an invalid config never
            // touches the provider.
            if (!timeoutReason.valid) {
                return CertificateChain(
                    value = null,
                    modeKind = Kind.DefaultMode
                )
            }

            // runCatching captures failures from getEncoded or from encoding, so create does not
            // throw for them.
            val componentResult = runCatching {
                val byteCertificatesList: List<ByteArray> = inputProvider.certificates
                    .map(Certificate::getEncoded)
                // Each encoded certificate is preceded by its length as a little-endian 32-bit integer
                val listOfSizedArrays: List<List<ByteArray>> =
                    byteCertificatesList.map { certBytes ->
                        listOf(
                            ByteBuffer
                                .allocate(UInt.SIZE_BYTES)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .putInt(certBytes.size)
                                .array(),
                            certBytes
                        )
                    }
                // Two certificates of 300 and 500 bytes give four arrays of 4, 300, 4 and 500
                // bytes, for a total of 808.
                val flattenedListArrays: List<ByteArray> = listOfSizedArrays.flatten()
                val bufferSize: Int = flattenedListArrays.sumOf(ByteArray::size)
                val buffer: ByteBuffer = ByteBuffer.allocate(bufferSize).also { byteBuffer ->
                    flattenedListArrays.forEach(byteBuffer::put)
                }
                // NO_WRAP keeps the output on a single line with no line breaks.
                Base64.encodeToString(buffer.array(), Base64.NO_WRAP)
            }

            val outcome = componentResult.toOutcome()
            return when (outcome) {
                is Success -> CertificateChain(
                    value = outcome.value,
                    modeKind = Kind.Top
                )

                is Failure -> CertificateChain(
                    value = null,
                    modeKind = Kind.Other
                )
            }
        }
    }
}

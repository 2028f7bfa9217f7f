/*
 * Frames a payload behind a random seed, seed-relative markers, random padding and a 7-byte XOR
 * key, and decode reverses that framing. With usePivot, encode first encrypts and re-encodes the
 * payload, and decode undoes this through header.unwrap and ByteOps.decodeBytes. Input with bad
 * markers or too few bytes decodes to an empty array.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.experimental.xor
import kotlin.random.Random

class PayloadCodec(
    private val cipher: Cipher2,
    private val header: Header,
    private val usePivot: Boolean
) : Codec {

    override fun encode(raw: ByteArray): ByteArray {
        val enc = if (usePivot) {
            val encrypted = cipher.encrypt(raw)
            ByteOps.encodeBytes(encrypted)
        } else raw
        // A null from encodeBytes yields an empty array, not a frame.
        if (enc == null) return ByteArray(0)

        val rnd = Random.Default
        val seed = rnd.nextInt().toByte()
        // Padding is 0 to 127 bytes, so off fits in one byte and the header spans 11 to 138 bytes.
        val off = rnd.nextInt(128)
        val r = rnd.nextBytes(off)
        val ks = rnd.nextBytes(7)

        // Layout: seed, three seed-shifted markers, random padding, 7-byte XOR key, XORed payload
        val hdrSize = 11 + off
        val body = ByteArray(hdrSize + enc.size)

        body[0] = seed
        body[1] = addBytes(seed, 3)
        // Marker 10 or 7 tells decode whether to undo the pivot step; for example, seed 250 plus
        // 10 wraps to 4.
        body[2] = addBytes(seed, if (usePivot) 10 else 7)
        body[3] = addBytes(seed, off.toByte())

        for (i in r.indices) body[4 + i] = r[i]
        for (i in ks.indices) body[4 + off + i] = ks[i]

        val base = 4 + off + ks.size
        for (i in enc.indices) {
            // The key repeats every 7 bytes, so payload byte 9 uses ks[2].
            body[base + i] = (ks[i % ks.size] xor enc[i])
        }
        return body
    }

    override fun decode(bytes: ByteArray): ByteArray {
        if (bytes.size < 4) return ByteArray(0)
        val seed = bytes[0]
        val k1 = subtractBytes(bytes[1], seed)
        val k2 = subtractBytes(bytes[2], seed)
        var usePivot = false
        // Markers are compared modulo 256, and any other pair rejects the input.
        val enc = if (k1 == 3 && k2 in listOf(7, 10)) {
            val off = subtractBytes(bytes[3], seed)
            if (bytes.size < 11 + off) return ByteArray(0)
            val ks = bytes.copyOfRange(4 + off, 11 + off)
            // payloadOffset reduces to 11 + off, so the payload is every byte after the key.
            val payloadOffset = bytes.size - (bytes.size - (11 + off))
            val size = bytes.size - payloadOffset
            val tmp = ByteArray(size)
            val base = bytes.size - size
            for (i in 0 until size) {
                tmp[i] = bytes[base + i] xor ks[i % ks.size]
            }
            usePivot = k2 == 10
            tmp
        } else {
            return ByteArray(0)
        }
        if (enc.isEmpty()) return enc
        if (usePivot) {
            val unwrapped = header.unwrap(enc)
            return ByteOps.decodeBytes(unwrapped, ByteArray(0))
        }
        return enc
    }
    companion object {
        private fun addBytes(a: Byte, b: Byte): Byte {
            val ua = a.toUByte()
            val ub = b.toUByte()
            return (ub + ua).toUByte().toByte()
        }

        private fun subtractBytes(a: Byte, b: Byte): Int {
            val ua = a.toUByte()
            val ub = b.toUByte()
            return (ua - ub).toUByte().toInt()
        }
    }
}

/*
 * Maps a string to an integer inside a given range by hashing it and reducing the digest's byte
 * sum, so equal strings always yield the same bucket. The companion separately keeps a mixer value
 * that is refreshed on a call-count schedule.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.HashMixer
import java.security.MessageDigest

internal class HashBucketProvider(private val range: IntRange, private val s: String) :
    () -> Int {

    override fun invoke(): Int = bucket()

    fun bucket(): Int {
        // An empty range throws IllegalArgumentException before any hashing.
        require(!range.isEmpty())
        val messageDigest = MessageDigest.getInstance(KeyNames.DigestAlgorithm.value())
        val bytes = s.toByteArray()

        val digest = messageDigest.digest(bytes)

        // Digest bytes are signed, so the sum can be negative, and floorMod still keeps it in
        // range: sum -25 with range 1..10 gives floorMod(-25, 10) = 5, then 5 + 1 = 6.
        val sum = digest.sum().toInt()

        // Maps the byte sum of the digest into the range
        return Math.floorMod(sum, if (!range.isEmpty()) range.last - range.first + 1 else 0) + range.first
    }

    companion object {
        @JvmField
        var mixerCallCount = 0

        @JvmField
        var mixerValue = 0

        // Refreshes the cached value on the first call and then once every 8782398 calls.
        @JvmStatic
        fun cachedMixerValue(): Int {
            val count = mixerCallCount
            val remainder = count % 8782398
            mixerCallCount = count + 1
            if (remainder != 0) {
                return mixerValue
            }
            mixerValue = HashMixer.current()
            return mixerValue
        }
    }
}

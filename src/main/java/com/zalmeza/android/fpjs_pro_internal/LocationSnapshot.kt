/*
 * Holds one location fix as mutable fields, with a data-class-style equals, hashCode and map
 * export. The fromLocation method builds it from an Android Location, dropping accuracy, altitude
 * and vertical accuracy to null when the fix lacks them. The hashCode and toMap methods both hand
 * the instance to dispatch. Depending on an IntMath result, dispatch runs either hashCodeImpl or
 * toMapImpl. Every method also steps the shared companion counters hashState, flowState and the
 * location counters, and some of them throw when a counter sum has the wrong parity.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.HashMixer
import android.location.Location
import android.os.Build
import com.zalmeza.android.fpjs_pro.IntMath

/**
 * The nullable fields stand for readings the fix may not carry. sourceCount is the size of the
 * source list given to fromLocation. meta supplies the provider and timeoutMs entries of toMap.
 */
class LocationSnapshot(
    @JvmField var latitude: Double,
    @JvmField var longitude: Double,
    @JvmField var accuracy: Float?,
    @JvmField var altitude: Double?,
    @JvmField var verticalAccuracy: Float?,
    @JvmField var isMock: Boolean,
    @JvmField var time: Long,
    @JvmField var sourceCount: Int,
    @JvmField var recordedAt: Long,
    @JvmField var meta: LocationMeta
) {

    override fun equals(other: Any?): Boolean {
        val seed = hashState
        // Both ((a or b) shl 1) - (a xor b) and (a and b) + (a or b) equal a + b. From the initial
        // hashState 0, this gives 9, so flowState is 9 and no throw happens.
        val sum = ((seed or 9) shl 1) - (seed xor 9)
        val next = sum % 128
        flowState = next
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
        // For the same instance, the result is the parity of flowState + 53. With flowState 9 that
        // is 62, which is even, so it returns true.
        if (this === other) {
            val check = ((next or 0x35) shl 1) - (next xor 0x35)
            hashState = check % 128
            return check % 2 == 0
        }
        if (other !is LocationSnapshot) {
            flowState = ((seed and 0x3d) + (seed or 0x3d)) % 128
            return false
        }
        // Doubles are compared with compareTo, so NaN matches NaN and 0.0 does not match -0.0.
        if (latitude.compareTo(other.latitude) != 0) {
            val current = flowState
            val check = (current and 0xf) + (current or 0xf)
            hashState = check % 128
            // On a latitude mismatch, the result is whether flowState + 15 is odd. With flowState
            // 9 the sum is 24, so it returns false.
            return check % 2 != 0
        }
        if (longitude.compareTo(other.longitude) != 0) {
            flowState = (hashState + 49) % 128
            return false
        }
        // The nullable Float and Double fields are compared as boxed values, so two nulls match
        // and null never matches a number.
        if ((accuracy as Any?) != other.accuracy) {
            val check = flowState + 111
            hashState = check % 128
            return check % 2 != 0
        }
        if ((altitude as Any?) != other.altitude) {
            return false
        }
        if ((verticalAccuracy as Any?) != other.verticalAccuracy) {
            hashState = (flowState + 81) % 128
            return false
        }
        if (isMock != other.isMock) {
            return false
        }
        if (time != other.time) {
            val current = flowState
            hashState = ((current and 0x29) + (current or 0x29)) % 128
            return false
        }
        if (sourceCount != other.sourceCount) {
            val check = hashState + 93
            flowState = check % 128
            // On a sourceCount mismatch, the result is whether hashState + 93 is even.
            return check % 2 == 0
        }
        if (recordedAt != other.recordedAt) {
            val current = hashState
            flowState = (((current or 0x5f) shl 1) - (current xor 0x5f)) % 128
            return false
        }
        // Only this last check reaches true for distinct instances. Every field before it has
        // matched, and meta is compared with its own equals.
        if (meta == other.meta) {
            return true
        }
        val current = hashState
        flowState = ((current and 0x35) + (current or 0x35)) % 128
        return false
    }

    override fun hashCode(): Int {
        val args = arrayOf<Any?>(this)
        val first = HashMixer.current()
        val second = HashMixer.current()
        // The selector and selectorKey arguments sum to 0 here and to 1 in toMap. That sum enters
        // the digest inside dispatch, and the digest decides which implementation runs.
        return dispatch(HashMixer.current(), first, HashMixer.current(), second, args, -1954855239,
            1954855239) as Int
    }

    override fun toString(): String {
        // Only advances hashState; the text is always empty.
        hashState = (flowState + 121) % 128
        return ""
    }

    @Suppress("UNCHECKED_CAST")
    fun toMap(): Map<String, Any?> {
        val args = arrayOf<Any?>(this)
        val first = HashMixer.current()
        val second = HashMixer.current()
        return dispatch(HashMixer.current(), first, HashMixer.current(), second, args, -497445870,
            497445871) as Map<String, Any?>
    }

    companion object {
        // Counters behind the parity checks in this class.
        private var hashState = 0
        private var initSeed = 1
        private var flowState = 1
        private var initState = 0
        private var locationState = 0
        private var locationStep = 1

        init {
            val seed = initSeed
            // Sums 1 + 53 = 54. That is even, so class initialization does not throw.
            val sum = ((seed or 0x35) shl 1) - (seed xor 0x35)
            initState = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Builds the hash in the style of a data class: each field's hash is folded in after
         * multiplying the running value by 31. The parity of flowState + 51 picks the form of the
         * coordinate term.
         */
        private fun hashCodeImpl(args: Array<Any?>): Any {
            var verticalHash = 0
            val snapshot = args[0] as LocationSnapshot
            val state = flowState
            val branch = (state xor 0x33) + ((state and 0x33) shl 1)
            hashState = branch % 128
            val coordHash: Int
            val accuracyHash: Int
            if (branch % 2 != 0) {
                // Int shift counts use only their low five bits, so shl 46 acts as shl 14, and shr
                // uses the low five bits of the longitude hash.
                coordHash = ((snapshot.latitude.hashCode() shl 46) shr snapshot.longitude.hashCode()) * 90
                val accuracy = snapshot.accuracy
                if (accuracy != null) {
                    accuracyHash = accuracy.hashCode()
                    val current = hashState
                    flowState = ((current xor 0x39) + ((current and 0x39) shl 1)) % 128
                } else {
                    accuracyHash = 0
                }
            } else {
                val latPart = snapshot.latitude.hashCode() * 31
                val lonPart = -(-snapshot.longitude.hashCode())
                // This is (latitudeHash * 31 + longitudeHash) * 31. For example, latitude hash 2
                // and longitude hash 5 give (62 + 5) * 31 = 2077.
                coordHash = ((latPart xor lonPart) + ((latPart and lonPart) shl 1)) * 31
                val accuracy = snapshot.accuracy
                if (accuracy != null) {
                    accuracyHash = accuracy.hashCode()
                    val current = hashState
                    flowState = ((current xor 0x39) + ((current and 0x39) shl 1)) % 128
                } else {
                    accuracyHash = 0
                }
            }
            // Since accuracyHash.inv() is -accuracyHash - 1, this is coordHash + accuracyHash. A
            // missing accuracy adds 0.
            val withAccuracy = coordHash - accuracyHash.inv() - 1
            val withAccuracyScaled = withAccuracy * 31
            val altitude = snapshot.altitude
            val altitudeHash: Int
            if (altitude == null) {
                hashState = (flowState + 75) % 128
                altitudeHash = 0
            } else {
                altitudeHash = altitude.hashCode()
                flowState = (hashState + 123) % 128
            }
            // The altitude hash (0 when altitude is null) is folded into withAccuracyScaled
            // through bitwise terms, and those terms also draw on a HashMixer.current() value.
            val altitudeNoise = HashMixer.current()
            val notAltitudeNoise = altitudeNoise.inv()
            val notAltitudeHash = altitudeHash.inv()
            val notScaled = withAccuracyScaled.inv()
            val bothAltitudeScaled = ((notAltitudeHash and notScaled) or (notAltitudeHash xor notScaled)).inv()
            val noiseSpread = (notAltitudeNoise and bothAltitudeScaled) or (notAltitudeNoise xor bothAltitudeScaled)
            val norAltitudeScaled = ((altitudeHash xor withAccuracyScaled) or (altitudeHash and withAccuracyScaled)).inv()
            val norAltitudeNoise = ((altitudeHash xor altitudeNoise) or (altitudeHash and altitudeNoise)).inv()
            val norEither = (norAltitudeNoise and norAltitudeScaled) or (norAltitudeScaled xor norAltitudeNoise)
            val norNoiseScaled = ((altitudeNoise and withAccuracyScaled) or (withAccuracyScaled xor altitudeNoise)).inv()
            val altitudeMix = withAccuracy * -22351 + altitudeHash * -721 -
                    (((noiseSpread and norAltitudeScaled) or (noiseSpread xor norAltitudeScaled)) * 1444).inv() - 1 -
                    (((norNoiseScaled and norEither) or (norEither xor norNoiseScaled)) * -1444).inv() - 1
            val notAltitude = altitudeHash.inv()
            val altitudeCorrection = -(-((((withAccuracyScaled and notAltitude) or (notAltitude xor withAccuracyScaled)).inv() or
                    (altitudeHash or notScaled).inv()) * 722))
            val withAltitudeScaled = ((altitudeMix xor altitudeCorrection) + ((altitudeMix and altitudeCorrection) shl 1)) * 31
            val verticalAccuracy = snapshot.verticalAccuracy
            if (verticalAccuracy == null) {
                hashState = (flowState + 107) % 128
            } else {
                verticalHash = verticalAccuracy.hashCode()
            }
            // Adds verticalHash, which stays 0 when vertical accuracy is null.
            val withVertical = (withAltitudeScaled and verticalHash) + (verticalHash or withAltitudeScaled)
            val withVerticalScaled = withVertical * 31
            // The mock flag, time and recordedAt are folded in with bitwise terms. These terms
            // draw on further HashMixer.current() values, and the recordedAt step also draws on
            // System.identityHashCode of the snapshot.
            val mockHash = snapshot.isMock.hashCode()
            val mockNoise = HashMixer.current()
            val notMock = mockHash.inv()
            val norMockScaled = ((notMock and withVerticalScaled) or (notMock xor withVerticalScaled)).inv()
            val notScaledVertical = withVerticalScaled.inv()
            val norNotScaledMock = ((notScaledVertical xor mockHash) or (notScaledVertical and mockHash)).inv()
            val mockPair = (norMockScaled and norNotScaledMock) or (norMockScaled xor norNotScaledMock)
            val norNotScaledNoise = ((notScaledVertical xor mockNoise) or (notScaledVertical and mockNoise)).inv()
            val notMockNoise = mockNoise.inv()
            val noiseAndScaled = ((notMockNoise and notScaledVertical) or (notScaledVertical xor notMockNoise)).inv()
            val mockWithoutScaled = (mockHash.inv() or withVerticalScaled).inv()
            val mockSpread = (noiseAndScaled and mockWithoutScaled) or (noiseAndScaled xor mockWithoutScaled)
            val notScaledAgain = withVerticalScaled.inv()
            val scaledWithoutMock = ((notScaledAgain and mockHash) or (notScaledAgain xor mockHash)).inv()
            val withMock = mockHash * 399 - (withVertical * 12369).inv() - 1 -
                    (-(-(((mockPair and norNotScaledNoise) or (mockPair xor norNotScaledNoise)) * 398))).inv() - 1 -
                    (-(-(((mockHash xor withVerticalScaled) or (mockHash and withVerticalScaled)) * -1194))).inv() - 1 -
                    (-(-(((scaledWithoutMock and mockSpread) or (mockSpread xor scaledWithoutMock)) * 398))).inv() - 1
            val withMockScaled = withMock * 31
            val timeHash = snapshot.time.hashCode()
            val timeNoise = HashMixer.current()
            val timeBase = withMock * -3007 + timeHash * 50
            val notMockScaled = withMockScaled.inv()
            val notTimeNoise = timeNoise.inv()
            val noiseAndScaledTime = ((notTimeNoise and notMockScaled) or (notMockScaled xor notTimeNoise)).inv()
            val norScaledTime = ((notMockScaled xor timeHash) or (notMockScaled and timeHash)).inv()
            val timeTerm = ((noiseAndScaledTime and norScaledTime) or (noiseAndScaledTime xor norScaledTime)) * 98
            val notMockScaledAgain = withMockScaled.inv()
            val notTime = timeHash.inv()
            val notTimeNoiseAgain = timeNoise.inv()
            val timeAndNoise = ((notTime and notTimeNoiseAgain) or (notTime xor notTimeNoiseAgain)).inv()
            val timeSpread = (notMockScaledAgain and timeAndNoise) or (notMockScaledAgain xor timeAndNoise)
            val norTimeNoise = (timeHash or timeNoise).inv()
            val timeMix = ((timeSpread and norTimeNoise) or (timeSpread xor norTimeNoise)) * -49 +
                    ((timeBase and timeTerm) + (timeBase or timeTerm))
            val noiseWithoutScaled = ((timeNoise and notMockScaled) or (notMockScaled xor timeNoise)).inv()
            val norScaledTimeHash = (withMockScaled or timeHash).inv()
            val timeCorrection = ((norScaledTimeHash and noiseWithoutScaled) or (noiseWithoutScaled xor norScaledTimeHash)) * 49
            val withTimeScaled = ((timeMix xor timeCorrection) + ((timeCorrection and timeMix) shl 1)) * 31
            val sourceHash = snapshot.sourceCount.hashCode()
            // This is withTimeScaled + sourceHash, because sourceCount's hash is its own Int
            // value.
            val withSource = (withTimeScaled xor sourceHash) + ((sourceHash and withTimeScaled) shl 1)
            val withSourceScaled = withSource * 31
            val recordedHash = snapshot.recordedAt.hashCode()
            val identityHash = System.identityHashCode(snapshot)
            val recordedPart = recordedHash * -519
            val sourcePart = withSource * 16151
            val recordedBase = ((recordedPart or sourcePart) shl 1) - (sourcePart xor recordedPart)
            val notRecorded = recordedHash.inv()
            val notSourceScaled = withSourceScaled.inv()
            val notEither = (notRecorded xor notSourceScaled) or (notRecorded and notSourceScaled)
            val notIdentity = identityHash.inv()
            val identityTerm = (((notEither and notIdentity) or (notEither xor notIdentity)).inv() or
                    ((withSourceScaled xor identityHash) or (withSourceScaled and identityHash)).inv()) * 520
            val recordedMix = (recordedBase and identityTerm) + (recordedBase or identityTerm)
            val notIdentityAgain = identityHash.inv()
            val sourceAndIdentity = ((notSourceScaled and notIdentityAgain) or (notSourceScaled xor notIdentityAgain)).inv()
            val identityOrRecorded = (identityHash and recordedHash) or (recordedHash xor identityHash)
            val norIdentityRecorded = identityOrRecorded.inv()
            val recordedCorrection = -(-(((sourceAndIdentity and norIdentityRecorded) or
                    (sourceAndIdentity xor norIdentityRecorded)) * -1040))
            val recordedAdjusted = (recordedMix and recordedCorrection) + (recordedCorrection or recordedMix)
            val recordedAndIdentity = ((notRecorded and notIdentityAgain) or (notRecorded xor notIdentityAgain)).inv()
            val notSourceScaledAgain = withSourceScaled.inv()
            val sourceWithoutRecorded = ((notSourceScaledAgain and recordedHash) or (notSourceScaledAgain xor recordedHash)).inv()
            val recordedSpread = (sourceWithoutRecorded and recordedAndIdentity) or (recordedAndIdentity xor sourceWithoutRecorded)
            val norIdentityRecordedAgain = identityOrRecorded.inv()
            val recordedFinalTerm = -(-(((recordedSpread and norIdentityRecordedAgain) or
                    (recordedSpread xor norIdentityRecordedAgain)) * 520))
            val withRecordedScaled = (((recordedAdjusted or recordedFinalTerm) shl 1) - (recordedFinalTerm xor recordedAdjusted)) * 31
            val metaHash = -(-snapshot.meta.hashCode())
            // This adds the meta hash to the scaled running value; the sum wraps on Int overflow.
            val result = (withRecordedScaled xor metaHash) + ((metaHash and withRecordedScaled) shl 1)
            // If hashState + 35 is even, the method throws NullPointerException instead of
            // returning the hash.
            val exitCheck = hashState + 35
            flowState = exitCheck % 128
            if (exitCheck % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        /** Routes to the hash or the map builder depending on the selector arguments. */
        @JvmStatic
        fun dispatch(seed: Int, firstMask: Int, salt: Int, secondMask: Int, args: Array<Any?>, selector: Int,
                     selectorKey: Int): Any {
            val notKey = selectorKey.inv()
            val notFirstMask = firstMask.inv()
            val neither = (firstMask or selector).inv()
            val lowBits = (selector.inv() or notFirstMask).inv() or notKey or neither
            val highBits = (notKey or selector).inv() or (notKey or notFirstMask).inv() or (notFirstMask or selector).inv()
            // The digest mixes salt, seed and secondMask with the sum selector + selectorKey,
            // which is 0 from hashCode and 1 from toMap.
            val digest = IntMath.mix3(salt, 266941808, 669352129 * seed + (selector + selectorKey + secondMask))
            // When IntMath.mix5 returns 1, toMapImpl runs; any other result runs hashCodeImpl.
            if (IntMath.mix5(digest, -45350912,
                    salt * -404665712 + (seed * 1244927807 + (secondMask * 1617401855 +
                            (highBits * 582 + (neither * 582 + (lowBits * -582 + (selectorKey * 1617401273 +
                            (selector * 1617402437 + 56426783))))))),
                    1565261824,
                    -491520000 * digest + (-1249902592 * salt + (-1100480512 * seed + (1885863936 * secondMask +
                            (-1165201990 * highBits + (neither * -1165201990 + (1165201990 * lowBits +
                            (-1243901369 * selectorKey + (720661947 * selector + 1572077568))))))))) != 1) {
                return hashCodeImpl(args)
            }
            return toMapImpl(args)
        }

        private fun toMapImpl(args: Array<Any?>): Any {
            // The array has exactly ten slots, and each one is filled below in a fixed order.
            val pairs = arrayOfNulls<Pair<*, *>>(10)
            val snapshot = args[0] as LocationSnapshot
            val state = flowState
            hashState = ((state and 0x3f) + (state or 0x3f)) % 128
            val coordinatesKey = KeyNames.getXH31455.value()
            // Latitude and longitude go into one comma-joined string using Double.toString. For
            // example, 1.5 and -2.0 become "1.5,-2.0".
            val coordinates = "${snapshot.latitude},${snapshot.longitude}"
            pairs[0] = Pair(coordinatesKey, coordinates)
            val altitudeKey = KeyNames.component5.value()
            val altitude = snapshot.altitude
            // Missing readings stay as null values in the map rather than being left out.
            pairs[1] = Pair(altitudeKey, altitude)
            val accuracyKey = KeyNames.bx.value()
            val accuracy = snapshot.accuracy
            pairs[2] = Pair(accuracyKey, accuracy)
            val verticalAccuracyKey = KeyNames.jv.value()
            val verticalAccuracy = snapshot.verticalAccuracy
            pairs[3] = Pair(verticalAccuracyKey, verticalAccuracy)
            val mockKey = KeyNames.ca.value()
            val isMock: Boolean = snapshot.isMock
            pairs[4] = Pair(mockKey, isMock)
            val timeKey = KeyNames.cq.value()
            val time: Long = snapshot.time
            pairs[5] = Pair(timeKey, time)
            val sourceCountKey = KeyNames.dh.value()
            val sourceCount: Int = snapshot.sourceCount
            pairs[6] = Pair(sourceCountKey, sourceCount)
            val recordedAtKey = KeyNames.jm.value()
            val recordedAt: Long = snapshot.recordedAt
            pairs[7] = Pair(recordedAtKey, recordedAt)
            val metaFirstKey = KeyNames.C1722.value()
            val metaFirst = snapshot.meta.provider
            pairs[8] = Pair(metaFirstKey, metaFirst)
            val metaSecondKey = KeyNames.K5264.value()
            val metaSecond = snapshot.meta.timeoutMs
            pairs[9] = Pair(metaSecondKey, metaSecond)
            // requireNoNulls checks the ten Pair slots, not their values. If two KeyNames values
            // are equal, associate keeps the later pair.
            val map = pairs.requireNoNulls().associate { it.first as String to it.second }
            val current = flowState
            // If flowState + 35 is odd, the method throws ArithmeticException instead of returning
            // the map.
            val check = (current and 0x23) + (current or 0x23)
            hashState = check % 128
            if (check % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return map
        }

        @JvmStatic
        fun fromLocation(location: Location, sources: List<PermissionState>, recordedAt: Long, meta: LocationMeta): LocationSnapshot {
            // Accuracy and altitude become null unless the Location reports having them, so a fix
            // without altitude produces a null altitude rather than 0.0.
            return LocationSnapshot(location.latitude, location.longitude,
                if (location.hasAccuracy()) location.accuracy else null,
                if (location.hasAltitude()) location.altitude else null, verticalAccuracyOf(location),
                location.isFromMockProvider, location.time, sources.size, recordedAt, meta)
        }

        private fun verticalAccuracyOf(location: Location): Float? {
            val current = locationState
            locationStep = ((current and 0x4f) + (current or 0x4f)) % 128
            // The vertical-accuracy calls on Location exist only from API level 26, so older
            // devices always get null here.
            if (Build.VERSION.SDK_INT >= 26) {
                val next = locationState
                locationStep = ((next and 0x5b) + (next or 0x5b)) % 128
                // Even on API 26 and above, the method returns null when the fix carries no
                // vertical accuracy.
                if (location.hasVerticalAccuracy()) {
                    locationStep = (locationState + 91) % 128
                    val verticalAccuracy: Float? = location.verticalAccuracyMeters
                    val step = locationStep
                    locationState = (((step or 0x2d) shl 1) - (step xor 0x2d)) % 128
                    return verticalAccuracy
                }
                return null
            }
            locationState = (locationStep + 13) % 128
            return null
        }
    }
}

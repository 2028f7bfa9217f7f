/*
 * Translates values of type al into small integer codes and caches the current thread id. The
 * toCode method seeds codeState from flowState and delegates to computeCode, which matches the
 * value against seven constants, returning 0 to 6. Both methods update the shared counters and
 * throw NullPointerException when a counter sum has the wrong parity. The currentThreadId method
 * calls Process.myTid only when its call counter lands on a multiple of 6534108 and otherwise
 * returns the cached id.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process
import com.zalmeza.android.fpjs_pro.PackageNotAuthorized

object ThreadStateMapper {
    @JvmField
    var cachedThreadId = 0
    private var codeState = 0
    private var flowState = 1
    @JvmField
    var threadIdCalls = 0

    /**
     * Returns 0 for setTopP6481, 1 for component9, 2 for component5, 3 for vD14832N6715, 4 for
     * N14263A23323, 5 for setPivotYN16904 and 6 for D8871. Any other value throws
     * NoWhenBranchMatchedException.
     */
    private fun computeCode(state: al): Int {
        val current = codeState
        // From the initial counters, toCode sets codeState to 1 + 39 = 40, so this sum is 40 + 33
        // = 73. That is odd, so there is no throw.
        val sum = ((current or 0x21) shl 1) - (current xor 0x21)
        flowState = sum % 128
        if (sum % 2 == 0) {
            state == al.setTopP6481
            throw NullPointerException()
        }
        if (state == al.setTopP6481) {
            val activeState = codeState
            flowState = ((activeState and 0x6f) + (activeState or 0x6f)) % 128
            return 0
        }
        if (state != al.component9) {
            if (state != al.component5) {
                if (state == al.vD14832N6715) {
                    val expiredState = flowState
                    codeState = ((expiredState xor 0x29) + ((expiredState and 0x29) shl 1)) % 128
                    return 3
                }
                if (state == al.N14263A23323) {
                    // The code 4 is returned only when the two expressions built from
                    // PackageNotAuthorized.component9() satisfy the comparison below. Otherwise
                    // this branch throws ArithmeticException.
                    val guardSeed = PackageNotAuthorized.component9()
                    val notGuardSeed = guardSeed.inv()
                    val lowMask = ((notGuardSeed xor 0xf1d1fb70.toInt()) or (notGuardSeed and 0xf1d1fb70.toInt())).inv()
                    val scaledMask = ((lowMask and 0x220407) or (0x220407 xor lowMask)) * -712
                    val offsetMask = (0x892576cf.toInt() and scaledMask) + (scaledMask or 0x892576cf.toInt())
                    val mixedSeed = (0xde8db398.toInt() xor notGuardSeed) or (0xde8db398.toInt() and notGuardSeed)
                    val scaledMix = (((guardSeed and 0xf1f3ff77.toInt()) or (0xf1f3ff77.toInt() xor guardSeed)).inv() or
                            ((mixedSeed and 0xf1d1fb70.toInt()) or (mixedSeed xor 0xf1d1fb70.toInt())).inv()) * -712
                    val leftSum = (offsetMask xor scaledMix) + ((scaledMix and offsetMask) shl 1)
                    val highMask = ((notGuardSeed xor 0xf1d1fb70.toInt()) or (notGuardSeed and 0xf1d1fb70.toInt())).inv()
                    val scaledHigh = -(-(((highMask and 0xde8db398.toInt()) or (0xde8db398.toInt() xor highMask)) * 712))
                    val secondSeed = PackageNotAuthorized.component9()
                    val clearedSeed = (secondSeed.inv() or 0xe40e9b9).inv()
                    val scaledCleared = ((clearedSeed and 0x90330644.toInt()) or (clearedSeed xor 0x90330644.toInt())) * -245 - 884810168
                    val mergedSeed = (secondSeed and 0xe40e9b9) or (0xe40e9b9 xor secondSeed)
                    val scaledMerged = mergedSeed.inv() * -245
                    val rightSum = (scaledCleared and scaledMerged) + (scaledCleared or scaledMerged)
                    val notMerged = mergedSeed.inv()
                    val scaledNotMerged = -(-(((notMerged and 0x6b8cf82b) or (0x6b8cf82b xor notMerged)) * 245))
                    if (((leftSum or scaledHigh) shl 1) - (scaledHigh xor leftSum) >
                        (rightSum and scaledNotMerged) + (scaledNotMerged or rightSum)
                    ) {
                        throw ArithmeticException("/ by zero")
                    }
                    return 4
                }
                if (state == al.setPivotYN16904) {
                    return 5
                }
                if (state != al.D8871) {
                    throw NoWhenBranchMatchedException()
                }
                codeState = (flowState + 91) % 128
                flowState = (codeState + 45) % 128
                return 6
            }
            return 2
        }
        // Continuing the example, 73 + 99 = 172 becomes 44, and 44 + 73 = 117 is odd, so
        // component9 yields 1.
        val next = (flowState + 99) % 128
        codeState = next
        val pendingSum = (next and 0x49) + (next or 0x49)
        flowState = pendingSum % 128
        if (pendingSum % 2 == 0) {
            throw NullPointerException()
        }
        return 1
    }

    @JvmStatic
    fun toCode(state: al): Int {
        // This adds 39 to flowState modulo 128 before the lookup. After the lookup, codeState + 17
        // must be odd or the call throws.
        val current = flowState
        codeState = ((current xor 0x27) + ((current and 0x27) shl 1)) % 128
        val code = computeCode(state)
        val after = codeState
        val sum = (after and 0x11) + (after or 0x11)
        flowState = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
        return code
    }

    /** Returns the current thread id, refreshed once every 6534108 calls. */
    @JvmStatic
    fun currentThreadId(): Int {
        val calls = threadIdCalls
        val phase = calls % 6534108
        // The first call ever, with a counter of 0, refreshes the id. Calls from other threads get
        // the id cached by whichever thread made the last refreshing call.
        threadIdCalls = calls + 1
        if (phase != 0) {
            return cachedThreadId
        }
        cachedThreadId = Process.myTid()
        return cachedThreadId
    }
}

/*
 * Wraps a list of strings as a ListSignal and also exposes a guard routine. create takes an
 * Outcome and, on Success, passes the lines through normalize, which rewrites each entry with a
 * regex, rejoins its non-blank sub-lines, then de-duplicates and sorts. A Failure, or any throw
 * inside normalize, produces an Error-status signal with no lines. guard runs a chain of stages
 * (reflective boolean calls, a reflective clock read, up to three file reads) and returns a
 * four-slot array at the first stage whose check value differs from the input. decode, methodName
 * and clockName build the strings and method names those stages use. The counter pairs
 * stepCount/stepMirror and decodeStep/decodeMirror are updated modulo 128 by guard, decode,
 * normalize and create, and some branches throw depending on their parity.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.zalmeza.android.fpjs_pro.HashMixer
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method
import kotlin.text.Regex

/**
 * A ListSignal named by KeyNames.SignalName.seed(). The constructor is private, so instances come
 * only from create; lines is null exactly when create chooses Status.Error.
 */
class NormalizedListSignal private constructor(
    lines: List<String>?,
    status: ListSignal.Status
) : ListSignal(
    KeyNames.SignalName.seed(), lines, status
) {
    /**
     * Holds every piece of state and logic; the class itself adds nothing beyond the constructor.
     */
    companion object {
        private var passCount = 1
        /**
         * Computed once from passCount: (1 + 71) % 128 = 72.
         */
        private var passMirror = (passCount + 71) % 128

        /**
         * Byte tables read by clockName and methodName; init sets both before any other member can
         * run. A null table sends those builders down a branch that takes the first byte from the
         * cursor instead.
         */
        private var clockNameBytes: ByteArray? = null
        private var clockNameKey = 0
        private var methodNameBytes: ByteArray? = null
        private var methodNameKey = 0

        /**
         * decodeStep and decodeMirror are advanced only by decode. Starting from decodeMirror = 1,
         * the first call computes step 80, which is even, so it does not take the throwing branch.
         */
        private var decodeStep = 0
        private var decodeMirror = 0
        /**
         * stepCount and stepMirror are shared by guard, normalize and create; each write keeps
         * them in 0..127 through % 128.
         */
        private var stepCount = 0
        private var stepMirror = 0

        /**
         * Round keys for decode. Keys 1 and 3 are xored with a 64-bit constant and cut to their
         * low 16 bits before being added. Keys 2 and 4 are passed unchanged to the reflective
         * round function.
         */
        private var roundKey3 = '\u0000'
        private var roundKey4 = '\u0000'
        private var roundKey1 = '\u0000'
        private var roundKey2 = '\u0000'

        /**
         * The tables are filled before the counters and round keys are set, so the builders
         * already see non-null tables.
         */
        init {
            initMethodNames()
            decodeStep = 0
            decodeMirror = 1
            initClockNames()
            stepCount = 0
            stepMirror = 1
            roundKey3 = '\ue310'
            roundKey4 = '\uf808'
            roundKey1 = '\u5bfd'
            roundKey2 = '\ua801'
        }

        // Returns {mixed value, input, read line or null, check value}; callers compare slot 3 with the input.
        fun guard(input: Int, salt: Int): Array<Any?> {
            // (a and b) + (a or b) equals a + b, so this sets stepMirror to (stepCount + 89) %
            // 128; from the initial 0 that gives 89.
            stepMirror = ((stepCount and 0x59) + (stepCount or 0x59)) % 128

            var first: Array<Any?>? = null
            try {
                // Output length for the first decoded name. It mixes zero and the ContextHolder2
                // seed through add/xor identities, so the seed decides the value. It must not
                // exceed the decoded char count, or String(output, 0, length) throws.
                val nameLength = run {
                    val zero = -TextUtils.indexOf("", "", 0)
                    val contextSeed = ContextHolder2.seed()
                    val t1 = zero * 829 + 15751
                    val t2 = (zero.inv() or 0xffffffec.toInt()).inv()
                    val t3 = contextSeed.inv()
                    val t4 = (t3 xor zero) or (t3 and zero)
                    val t5 = ((t4 xor 0x13) or (t4 and 0x13)).inv()
                    val t6 = ((t2 xor t5) or (t5 and t2)) * -828
                    val t7 = ((t1 or t6) shl 1) - (t6 xor t1)
                    val t8 = (zero xor 0x13) or (zero and 0x13)
                    val t9 = contextSeed.inv()
                    val t10 = ((t8 and t9) or (t8 xor t9)) * -828
                    val t11 = (t7 xor t10) + ((t10 and t7) shl 1)
                    val t12 = -(-((zero or 0x13).inv() * 828))
                    (t11 and t12) + (t12 or t11)
                }

                // Two method names are decoded. For each one, a class name is decoded and that
                // static no-argument method is invoked. The first name returning true selects the
                // found array; if neither does, the loop ends with first still null.
                val names = arrayOfNulls<String>(2)
                val firstName = arrayOfNulls<Any>(1)
                decode("", nameLength, firstName)
                names[0] = firstName[0] as String?
                val keyShift = -(-(KeyEvent.getMaxKeyCode() shr 16))
                val secondName = arrayOfNulls<Any>(1)
                decode("", ((keyShift or 0x12) shl 1) - (keyShift xor 0x12), secondName)
                names[1] = secondName[0] as String?

                var index = 0
                while (index < 2) {
                    val name = names[index]
                    // The length of (0, 0) is 0, so sign is 0 and the class name length is (0 xor
                    // 16) + 0 = 16.
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val sign = -(-(if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1))
                    val className = arrayOfNulls<Any>(1)
                    decode("", (sign xor 0x10) + ((sign and 0x10) shl 1), className)
                    // Class.forName throws when the class is missing. The catch below swallows
                    // that, leaving first null, so the fallback array is built.
                    val type = Class.forName(className[0] as String?)
                    // The receiver is ignored for a static method. A non-Boolean return fails the
                    // cast and is treated like any other exception.
                    if (!(type.getMethod(name).invoke(type) as Boolean)) {
                        index++
                        continue
                    }

                    // Result layout shared by every branch: slot 0 holds a one-element IntArray
                    // with the mixed value, slot 1 the input, slot 2 a read line or null, slot 3
                    // the check value.
                    val found = arrayOfNulls<Any>(4)
                    found[0] = IntArray(1)
                    val inputSlot = IntArray(1)
                    found[1] = inputSlot
                    val checkSlot = IntArray(1)
                    found[3] = checkSlot
                    inputSlot[0] = input
                    // (x and 1).inv() and (x or 1) equals x xor 1. For input 4 the check value is
                    // 5, so it never equals the input and guard returns this array at the first
                    // comparison.
                    checkSlot[0] = (input and 1).inv() and (input or 1)
                    found[2] = null
                    // The elapsed CPU time, cut to Int, is the varying term in this branch's mix,
                    // so repeated calls give different slot-0 values.
                    val cpuTime = android.os.Process.getElapsedCpuTime()

                    val t1 = cpuTime.toInt()
                    val t2 = t1.inv()
                    val t3 = (((0x2787585f or t2).inv() or 0x336400af) * 217) +
                        ((((t1 or 0xcc9bff50.toInt()).inv() or 0x106000a0) * 217) +
                            ((((0x2787585f or t1).inv() or (0xcc9bff50.toInt() or t2).inv()) * 217) + 1846372609))
                    val t4 = t3 * 434 - 6912
                    val t5 = input.inv()
                    val t6 = (0x10.inv() and t5) or (0xffffffef.toInt() xor t5)
                    val t7 = ((t6 and t3) or (t6 xor t3)).inv() * 433
                    val t8 = ((t4 or t7) shl 1) - (t4 xor t7)
                    val t9 = t3.inv()
                    val t10 = (0xffffffef.toInt() or ((t9 and input) or (t9 xor input)).inv()) * -433
                    val t11 = (t8 xor t10) + ((t10 and t8) shl 1)
                    val t12 = (0xffffffef.toInt() or input).inv()
                    val t13 = ((t3 and 0x10) or (t3 xor 0x10)).inv()
                    val t14 = -(-(((t12 and t13) or (t12 xor t13)) * 433))
                    val t15 = ((t11 or t14) shl 1) - (t14 xor t11)
                    val t16 = t15 * 491
                    val t17 = salt * -489
                    val t18 = (t16 xor t17) + ((t16 and t17) shl 1)
                    val t19 = t15.inv()
                    val t20 = salt.inv() or t19
                    val t21 = input.inv()
                    val t22 = -(-(((t20 and t21) or (t20 xor t21)) * -490))
                    val t23 = salt.inv()
                    val t24 = ((t15 and t23) or (t23 xor t15)).inv()
                    val t25 = (t23 or input).inv()
                    val t26 = (((t24 and t25) or (t24 xor t25)) * 490) + ((t18 xor t22) + ((t22 and t18) shl 1))
                    val t27 = -(-(t19 * 490))
                    val t28 = (t26 and t27) + (t27 or t26)
                    // The last three steps are an xorshift with shifts 13, 17 and 5. Here the
                    // and/or pair in t30 equals t29 xor t28, and every branch below ends with the
                    // same xorshift.
                    val t29 = t28 shl 13
                    val t30 = (t29 and t28.inv()) or (t29.inv() and t28)
                    val t31 = t30 xor (t30 ushr 17)
                    (found[0] as IntArray)[0] = t31 xor (t31 shl 5)
                    first = found
                    break
                }

                // Reached when neither invoked method returned true. The check value equals the
                // input, so guard continues past the first comparison.
                if (first == null) {
                    val notFound = arrayOfNulls<Any>(4)
                    notFound[0] = IntArray(1)
                    val inputSlot = IntArray(1)
                    notFound[1] = inputSlot
                    val checkSlot = IntArray(1)
                    notFound[3] = checkSlot
                    inputSlot[0] = input
                    checkSlot[0] = input
                    notFound[2] = null

                    val t1 = input.inv()
                    // Mixes the inverted input with fixed masks through HashMixer.combine. The
                    // ContextHolder2 seed and the salt are folded in below.
                    val t2 = HashMixer.combine(
                        (t1 or 0x313bbf16).inv() or 0xc2c40089.toInt(),
                        933,
                        ((0xc2e79899.toInt() or t1).inv() or 0x313bbf16) * -933 + 613215712,
                        -2118569392
                    )
                    val t3 = ContextHolder2.seed()
                    val t4 = t2 * -1335
                    val t5 = salt * -667
                    val t6 = (t4 xor t5) + ((t4 and t5) shl 1)
                    val t7 = salt.inv()
                    val t8 = (t2 xor t3) or (t2 and t3)
                    val t9 = t8.inv()
                    val t10 = -(-(((t7 xor t9) or (t7 and t9)) * -668))
                    val t11 = salt.inv()
                    val t12 = ((t3 and t11) or (t11 xor t3)).inv()
                    val t13 = (((t8 xor t11) or (t8 and t11)) * 668) +
                        ((t6 and t10) + (t10 or t6) - (-(-(((t2 and t12) or (t2 xor t12)) * 1336))).inv() - 1)
                    val t14 = t13 shl 13
                    val t15 = (t13 or t14) and (t13 and t14).inv()
                    val t16 = t15 ushr 17
                    val t17 = (t15 or t16) and (t15 and t16).inv()
                    val t18 = t17 shl 5
                    (notFound[0] as IntArray)[0] = (t17.inv() and t18) or (t18.inv() and t17)
                    first = notFound
                }
            } catch (e: Exception) {
            }

            // Only an exception thrown before first was assigned leads here. Its check value,
            // input xor 2, always differs from input, so this array is returned at once.
            if (first == null) {
                val fallback = arrayOfNulls<Any>(4)
                fallback[0] = IntArray(1)
                val inputSlot = IntArray(1)
                fallback[1] = inputSlot
                val checkSlot = IntArray(1)
                fallback[3] = checkSlot
                inputSlot[0] = input
                checkSlot[0] = input xor 2
                fallback[2] = null

                // Total heap size cut to Int is the varying term of the fallback mix.
                val t1 = Runtime.getRuntime().totalMemory().toInt()
                val t2 = t1.inv()
                val t3 = (((t1 or 0xf3508fa).inv() or 0xf0829705.toInt()) * 464) +
                    (((0xf3daf7af.toInt() or t1) * -464) +
                        (((t2 or 0xf3508fa).inv() or ((0x35860aa or t2).inv() or 0xf0829705.toInt())) * 464 - 1406393505))
                val t4 = ((t3 or 0x10) shl 1) - (t3 xor 0x10)
                val t5 = t4 * 85
                val t6 = salt * 85
                val t7 = t4.inv()
                val t8 = input.inv()
                val t9 = (t7 or t8).inv() or (salt.inv() or t7).inv()
                val t10 = salt.inv()
                val t11 = input.inv()
                val t12 = ((t10 xor t11) or (t11 and t10)).inv()
                val t13 = (t9 xor t12) or (t9 and t12)
                val t14 = (t4 xor salt) or (t4 and salt)
                val t15 = (t14 or input).inv()
                val t16 = (((t13 xor t15) or (t13 and t15)) * -84) + ((t5 xor t6) + ((t5 and t6) shl 1))
                val t17 = -(-((t4 or (t10 or input).inv() or (t8 or salt).inv()) * -84))
                val t18 = ((t16 or t17) shl 1) - (t16 xor t17) -
                    ((((t8 xor salt) or (t8 and salt)).inv() or t14.inv()) * 84).inv() - 1
                val t19 = t18 shl 13
                val t20 = (t19 and t18.inv()) or (t19.inv() and t18)
                val t21 = t20 xor (t20 ushr 17)
                (fallback[0] as IntArray)[0] = t21 xor (t21 shl 5)
                first = fallback
            }

            // Only the found (xor 1) and fallback (xor 2) arrays fail this test. The notFound
            // array carries the input itself and lets guard go on to the clock stage.
            if (input != (first[3] as IntArray)[0]) {
                stepCount = ((stepMirror xor 0x67) + ((stepMirror and 0x67) shl 1)) % 128
                return first
            }

            // A static no-argument method cached under id 1610192618 supplies the clock. On a
            // cache miss its name is built by clockName and resolved with an empty parameter list.
            val clock: Long = try {
                var method = ReflectionCache.lookup(1610192618)
                if (method == null) {
                    // TextUtils.indexOf of an empty string in an empty string gives 0, so the name
                    // start is 49.
                    val nameStart = 49 - TextUtils.indexOf("", "", 0)
                    val nameKey = (TextUtils.getOffsetBefore("", 0) + 20936).toChar()
                    // The minimum fling velocity is far below 65536, so the shift gives 0 and the
                    // offset is 6430.
                    val nameOffset = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 6430
                    val resolvedName = arrayOfNulls<Any>(1)
                    // Arguments (0, 0, 0) ask for a four-byte name starting from cursor 4 in the
                    // clock table.
                    clockName(0, 0, 0, resolvedName)
                    method = ReflectionCache.resolve(
                        nameStart, nameKey, nameOffset, 1555050796, false,
                        resolvedName[0] as String, arrayOf<Class<*>>()
                    )
                }
                (method as Method).invoke(null) as Long
            } catch (e: Throwable) {
                // Rethrows the cause of a failed reflective call, such as the target's own
                // exception, instead of the wrapper. The same applies to the other reflective
                // calls below.
                throw e.cause ?: e
            }

            val clockBase: Long = -450494930
            val key = HashMixer.currentKey()
            val weight: Long = -245
            val allOnes: Long = -1
            // Xor with -1 is bitwise not, so masked is clock and not key. Both words feed the
            // 64-bit clockMix.
            val clockInverted = clock xor allOnes
            val keyLong = key.toLong()
            val masked = (clockInverted or keyLong) xor allOnes
            val clockMix = 245 * (clockBase or masked) +
                (weight * masked +
                    ((((clockInverted or (keyLong xor allOnes)) xor allOnes) or ((clockInverted or clockBase) xor allOnes)) * weight +
                        (246 * clock + -244 * clockBase))) +
                -313371237

            val notInput = input.inv()
            // highMask uses the top 32 bits of clockMix and lowMask the bottom 32, each and-ed
            // with a value derived from the input or the heap size.
            val highMask = (clockMix shr 32).toInt() and
                ((((0x50ae02d9 or input).inv() or 0xfb03ad2e.toInt()) * 529) +
                    ((((notInput or 0x50ae02d9).inv() or 0xab01ad26.toInt()) * 529) + 1520786966))
            val memory = Runtime.getRuntime().totalMemory().toInt()
            val lowMask = HashMixer.combine(
                (memory or 0x8132654c.toInt()).inv() or 0x54459011,
                490,
                (0xd577f55d.toInt() or memory.inv()) * -490 + 1194949579,
                -1382936062
            ) and clockMix.toInt()

            val second: Array<Any?>
            // (a and b) or (a xor b) equals a or b. The branch runs only when lowMask or highMask
            // is exactly 1, for example low 1 and high 0.
            if (((lowMask and highMask) or (highMask xor lowMask)) == 1) {
                stepCount = (stepMirror + 91) % 128
                second = arrayOfNulls(4)
                second[0] = IntArray(1)
                val inputSlot = IntArray(1)
                second[1] = inputSlot
                val checkSlot = IntArray(1)
                second[3] = checkSlot
                inputSlot[0] = input
                // input xor 0xa always differs from the input, so this branch's array is returned
                // at the next comparison.
                checkSlot[0] = input xor 0xa
                second[2] = null

                val t1 = HashMixer.combineShifted(
                    (0x1f326293 or input).inv() or (0x2b0f0ae3 or notInput).inv(),
                    959,
                    (((0x1f326293 or notInput).inv() or (input or 0x2b0f0ae3).inv()) * 959) + 922074327,
                    -16
                )
                val t2 = ContextHolder2.seed()
                val t3 = t1 * -755 - (-(-(salt * -755))).inv() - 1
                val t4 = salt.inv()
                val t5 = (t1.inv() or t4).inv() * 1512
                val t6 = t1.inv()
                val t7 = ((t6 and t4) or (t6 xor t4)).inv()
                val t8 = (t1 and salt) or (t1 xor salt)
                val t9 = ((t8 xor t2) or (t8 and t2)).inv()
                val t10 = ((t3 or t5) shl 1) - (t3 xor t5) - (((t7 and t9) or (t7 xor t9)) * -756).inv() - 1
                val t11 = t2.inv()
                val t12 = -(-(((t8 and t11) or (t8 xor t11)) * 756))
                val t13 = ((t10 or t12) shl 1) - (t12 xor t10)
                val t14 = t13 shl 13
                val t15 = (t14 and t13.inv()) or (t14.inv() and t13)
                val t16 = t15 ushr 17
                val t17 = (t15.inv() and t16) or (t16.inv() and t15)
                (second[0] as IntArray)[0] = t17 xor (t17 shl 5)
            } else {
                second = arrayOfNulls(4)
                second[0] = IntArray(1)
                val inputSlot = IntArray(1)
                second[1] = inputSlot
                val checkSlot = IntArray(1)
                second[3] = checkSlot
                inputSlot[0] = input
                // Check equals input, so the else branch lets guard go on to the file checks.
                checkSlot[0] = input
                second[2] = null

                val pid = android.os.Process.myPid()
                val t1 = ((pid or 0xf3ff53ef.toInt()) * 591) +
                    ((((0xf3ff53ef.toInt() or pid.inv()).inv()) or 0x2403c0) * -591 + 344886222)
                // (t1 shl 1) - t1 equals t1, overflow included, so t2 is t1.
                val t2 = (t1 shl 1) - t1
                val t3 = salt * -575 + t2 * -575
                val t4 = t2.inv()
                val t5 = salt.inv()
                val t6 = ((t5 and t4) or (t4 xor t5)).inv()
                val t7 = salt.inv()
                val t8 = ((t7 xor input) or (t7 and input)).inv()
                val t9 = -(-(((t6 and t8) or (t6 xor t8)) * 576))
                val t10 = (t3 and t9) + (t3 or t9)
                val t11 = ((t4 xor salt) or (t4 and salt)).inv()
                val t12 = input.inv() or t7
                val t13 = ((t2 and t12) or (t12 xor t2)).inv()
                val t14 = ((t13 and t11) or (t11 xor t13)) * 576
                val t15 = ((t10 or t14) shl 1) - (t14 xor t10)
                val t16 = (t4 or t7).inv() * 576
                val t17 = ((t15 or t16) shl 1) - (t16 xor t15)
                val t18 = (t17 shl 13) xor t17
                val t19 = t18 ushr 17
                val t20 = (t18 or t19) and (t18 and t19).inv()
                val t21 = t20 shl 5
                (second[0] as IntArray)[0] = (t20.inv() and t21) or (t21.inv() and t20)
                stepCount = (stepMirror + 33) % 128
            }

            // Only the branch taken when the masks or to 1 returns here; otherwise the file stages
            // follow.
            if (input != (second[3] as IntArray)[0]) {
                stepMirror = ((stepCount xor 0x35) + ((stepCount and 0x35) shl 1)) % 128
                return second
            }

            // A line equal to the decoded value counts as no line at all.
            var firstLine: String? = null
            try {
                // The shift is 0 for any max key code below 65536, so keyShift is 0 and the
                // decoded path length depends only on the input.
                val keyShift = -(KeyEvent.getMaxKeyCode() shr 16)
                val t1 = keyShift * -55 - 2200
                val t2 = ((keyShift xor input) or (keyShift and input)).inv()
                val t3 = ((t2 and 0x28) or (t2 xor 0x28)) * 56
                val t4 = (t1 and t3) + (t1 or t3)
                val t5 = ((keyShift xor 0x28) or (keyShift and 0x28)).inv() * -56
                val t6 = ((notInput xor 0x28) or (notInput and 0x28)).inv()
                val path = arrayOfNulls<Any>(1)
                decode(
                    "",
                    (t4 and t5) + (t5 or t4) - (-(-(((keyShift and t6) or (keyShift xor t6)) * 56))).inv() - 1,
                    path
                )
                // An unreadable or missing file leaves firstLine null without changing the
                // counters.
                val file = File(path[0] as String)
                if (file.canRead()) {
                    val reader: Reader = FileReader(file)
                    val bufferedReader = BufferedReader(reader)
                    var line: String? = null
                    var matches = false
                    try {
                        line = bufferedReader.readLine()
                        val expected = arrayOfNulls<Any>(1)
                        decode("", 3 - (ViewConfiguration.getKeyRepeatDelay() shr 16), expected)
                        // On an empty file line is null, and !! throws NullPointerException; the
                        // outer catch then sets firstLine to null.
                        matches = line!! == expected[0] as String?
                    } finally {
                        // Both closes sit in finally, so the file is released even when decoding
                        // or the comparison throws.
                        reader.close()
                        bufferedReader.close()
                    }
                    if (matches) {
                        stepCount = (stepMirror + 61) % 128
                    } else {
                        stepCount = ((stepMirror xor 0x75) + ((stepMirror and 0x75) shl 1)) % 128
                        firstLine = line
                    }
                }
            } catch (e: Exception) {
                firstLine = null
            }

            // Second file. Its first line must equal a decoded value, or the flagged result below
            // can never be returned.
            var secondMatches = false
            try {
                // The timeout shifts to 0, -(0).inv() is -1, and the length is 30 - (-1) = 31.
                val pathLength = 30 - (-(ViewConfiguration.getKeyRepeatTimeout() shr 16)).inv()
                val path = arrayOfNulls<Any>(1)
                decode("", pathLength, path)
                val file = File(path[0] as String)
                if (file.canRead()) {
                    val reader: Reader = FileReader(file)
                    val bufferedReader = BufferedReader(reader)
                    try {
                        val line = bufferedReader.readLine()
                        // MeasureSpec.getMode(0) is UNSPECIFIED, which is 0, so mode is 0 and the
                        // expected-value length comes from the input alone.
                        val mode = -View.MeasureSpec.getMode(0)
                        val t1 = mode * 624 - 622
                        val t2 = (0xfffffffe.toInt() xor mode) or (1.inv() and mode)
                        val t3 = ((t2 and input) or (t2 xor input)).inv() * 623
                        val t4 = mode.inv()
                        val t5 = ((t4 and 1) or (t4 xor 1)).inv()
                        val t6 = ((1.inv() and mode) or (0xfffffffe.toInt() xor mode)).inv()
                        val t7 = ((1.inv() and input) or (0xfffffffe.toInt() xor input)).inv()
                        val t8 = (t6 and t7) or (t6 xor t7)
                        val t9 = ((mode and input) or (mode xor input)).inv()
                        val expected = arrayOfNulls<Any>(1)
                        decode(
                            "",
                            (((t9 and t8) or (t8 xor t9)) * 623) +
                                (((t1 or t3) shl 1) - (t1 xor t3) -
                                    (-(-(((t5 and notInput) or (notInput xor t5)) * -623))).inv() - 1),
                            expected
                        )
                        secondMatches = line!! == expected[0] as String?
                    } finally {
                        reader.close()
                        bufferedReader.close()
                    }
                } else {
                    stepMirror = (stepCount + 17) % 128
                }
            } catch (e: Exception) {
                secondMatches = false
            }

            // A flagged result needs all three file checks: the second and third files match their
            // decoded values and the first file's line does not.
            if (secondMatches) {
                var thirdMatches = false
                try {
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    // A positive timeout gives sign 1. (sign and 0x23) + (sign or 0x23) is sign +
                    // 35, so the length is 36.
                    val sign = if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1
                    val path = arrayOfNulls<Any>(1)
                    decode("", (sign and 0x23) + (sign or 0x23), path)
                    val file = File(path[0] as String)
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val bufferedReader = BufferedReader(reader)
                        try {
                            val line = bufferedReader.readLine()
                            val keyCode = KeyEvent.keyCodeFromString("")
                            val expected = arrayOfNulls<Any>(1)
                            // (k and 1) + (k or 1) equals k + 1, so the length is one more than
                            // the key code returned for the empty string.
                            decode("", (keyCode and 1) + (keyCode or 1), expected)
                            thirdMatches = line!! == expected[0] as String?
                        } finally {
                            reader.close()
                            bufferedReader.close()
                        }
                    } else {
                        // Both writes use the same mirror, and the second overwrites the first, so
                        // stepCount ends as (stepMirror + 0x61) % 128.
                        val mirror = stepMirror
                        stepCount = ((mirror xor 0x59) + ((mirror and 0x59) shl 1)) % 128
                        stepCount = ((mirror xor 0x61) + ((mirror and 0x61) shl 1)) % 128
                    }
                } catch (e: Exception) {
                    thirdMatches = false
                }

                if (thirdMatches) {
                    val mirror = stepMirror
                    stepCount = ((mirror xor 0x7d) + ((mirror and 0x7d) shl 1)) % 128
                    // The condition holds exactly when firstLine is non-null, meaning the first
                    // file was read and its line differed from the decoded value.
                    if ((if (firstLine != null) 0 else 1) != 1) {
                        stepCount = (((mirror or 0x71) shl 1) - (mirror xor 0x71)) % 128
                        val flagged = arrayOfNulls<Any>(4)
                        flagged[0] = IntArray(1)
                        val inputSlot = IntArray(1)
                        flagged[1] = inputSlot
                        val checkSlot = IntArray(1)
                        flagged[3] = checkSlot
                        inputSlot[0] = input
                        // Equals input xor 0x14, so the caller sees a mismatch. Slot 2 carries the
                        // first file's line, the only result in guard with a non-null line.
                        checkSlot[0] = (input and 0x14).inv() and (input or 0x14)
                        flagged[2] = firstLine

                        // The thread id is the varying term. The salt is added just before the
                        // xorshift.
                        val tid = android.os.Process.myTid()
                        val t1 = tid.inv()
                        val t2 = ((((tid or 0xfbdc5fff.toInt()).inv()) or ((t1 or 0x2dbba10c).inv() or 0x10004850)) * 757) +
                            (((0x3dbbe95c or tid).inv() * 1514) + ((0x3998495c or t1) * -757 - 1761554228))
                        val t3 = ContextHolder2.seed()
                        val t4 = -6081 - (-(-(t2 * 382))).inv() -
                            (-(-(((t2 xor t3) or (t2 and t3) or 0xffffffef.toInt()) * -381))).inv() - 1
                        val t5 = t2.inv()
                        val t6 = t3.inv()
                        val t7 = ((t6 and t2) or (t6 xor t2)).inv() or
                            ((0x10.inv() and t5) or (0xffffffef.toInt() xor t5)).inv()
                        val t8 = ((t2 xor 0x10) or (t2 and 0x10)).inv()
                        val t9 = -(-(((t7 and t8) or (t7 xor t8)) * 381))
                        val t10 = ((t4 or t9) shl 1) - (t9 xor t4)
                        val t11 = ((0x10.inv() and t2) or (0xffffffef.toInt() xor t2)).inv() * 381
                        val t12 = ((t10 or t11) shl 1) - (t11 xor t10) + salt
                        val t13 = t12 shl 13
                        val t14 = (t13 or t12) and (t12 and t13).inv()
                        val t15 = t14 xor (t14 ushr 17)
                        (flagged[0] as IntArray)[0] = t15 xor (t15 shl 5)
                        return flagged
                    }
                }
            }

            // Default outcome: the check equals the input, slot 2 is null, and slot 0 holds a mix
            // of input and salt only.
            val unmatched = arrayOfNulls<Any>(4)
            val resultSlot = IntArray(1)
            unmatched[0] = resultSlot
            val inputSlot = IntArray(1)
            unmatched[1] = inputSlot
            val checkSlot = IntArray(1)
            unmatched[3] = checkSlot
            inputSlot[0] = input
            checkSlot[0] = input
            unmatched[2] = null

            val t1 = (0xf7bc97ef.toInt() or input).inv()
            val t2 = ((t1 or (0x1e77f874 or notInput).inv()) * 252) +
                ((((0xa57e814 or notInput).inv()) or 0x14201060 or t1) * -252 - 613628209)
            val t3 = t2 * -405
            val t4 = salt * 407
            val t5 = ((t3 or t4) shl 1) - (t3 xor t4)
            val t6 = salt.inv()
            val t7 = ((t6 and input) or (t6 xor input)).inv()
            val t8 = (notInput xor t2) or (notInput and t2)
            val t9 = ((t8 and salt) or (t8 xor salt)).inv()
            val t10 = ((t7 and t9) or (t7 xor t9)) * -406
            val t11 = (t5 xor t10) + ((t10 and t5) shl 1)
            val t12 = salt.inv()
            val t13 = (t12 and notInput) or (t12 xor notInput)
            val t14 = ((t13 and t2) or (t13 xor t2)).inv() * -406
            val t15 = t2.inv()
            val t16 = ((t15 and input) or (t15 xor input)).inv()
            val t17 = input.inv()
            val t18 = ((t17 and salt) or (t17 xor salt)).inv()
            val t19 = (((t18 and t16) or (t16 xor t18)) * 406) + ((t11 and t14) + (t14 or t11))
            val t20 = t19 shl 13
            val t21 = (t19 or t20) and (t19 and t20).inv()
            val t22 = t21 xor (t21 ushr 17)
            val t23 = t22 shl 5
            // (a or b) and not (a and b) is a xor b, which completes the xorshift.
            resultSlot[0] = (t22 or t23) and (t22 and t23).inv()
            return unmatched
        }

        // Decrypts the source pairwise in 16 rounds; the round function and the cursor step are resolved reflectively.
        private fun decode(source: String?, length: Int, target: Array<Any?>) {
            // Turns source into a char array. When decodeMirror + 79 is odd it throws
            // NullPointerException instead; from decodeMirror 1 the first step is 80, so the first
            // call proceeds.
            val chars: CharArray?
            if (source != null) {
                val step = decodeMirror + 79
                decodeStep = step % 128
                if (step % 2 != 0) {
                    source.toCharArray()
                    throw NullPointerException()
                }
                chars = source.toCharArray()
            } else {
                chars = null
            }
            // A null source fails here with NullPointerException.
            val input = chars!!
            val cursor = Cursor2()
            // Characters are consumed in pairs, so source must have even length; an odd length
            // makes input[start + 1] read past the end.
            val output = CharArray(input.size)
            cursor.position = 0
            val pair = CharArray(2)
            while (cursor.position < input.size) {
                val start = cursor.position
                pair[0] = input[start]
                pair[1] = input[start + 1]
                decodeMirror = (decodeStep + 97) % 128
                // Round constant: it starts at 58224 and drops by 40503 after each of the 16
                // rounds, so the last round uses 58224 - 15 * 40503.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // The left char contributes (left + sum) xor ((left shl 4) + k1), where k1 is
                    // the low 16 bits of roundKey1 xor the constant; left ushr 5 is passed
                    // separately.
                    val mixed = (left.code + sum) xor
                        ((left.code shl 4) + (roundKey1.code.toLong() xor 0x36f5f3f27ccac06aL).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val firstKey = roundKey2
                    val intType = Int::class.java
                    // The cached method, id 1873422872, takes the right char, the mixed value, the
                    // shifted value and roundKey2 as four Ints and returns the new right char.
                    val newRight: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = firstKey.code
                        args[2] = shifted
                        args[1] = mixed
                        args[0] = right.code
                        var method = ReflectionCache.lookup(1873422872)
                        if (method == null) {
                            // View.resolveSize(0, 0) and Drawable.resolveOpacity(0, 0) are both 0
                            // here, so the lookup uses start 51, key char 0 and offset 6070.
                            method = ReflectionCache.resolve(
                                View.resolveSize(0, 0) + 51,
                                View.resolveSize(0, 0).toChar(),
                                Drawable.resolveOpacity(0, 0) + 6070,
                                1826852318,
                                false,
                                methodName(0, 0, -1),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new right half is stored before the second half-round reads it, so the
                    // left update depends on this round's result.
                    pair[1] = newRight
                    val leftAgain = pair[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (roundKey3.code.toLong() xor 0x36f5f3f27ccac06aL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val secondKey = roundKey4
                    val newLeft: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = secondKey.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = leftAgain.code
                        // Same id as the first half-round, so whichever half misses first fills
                        // the cache for the other.
                        var method = ReflectionCache.lookup(1873422872)
                        if (method == null) {
                            val nameStart = 51 - (ViewConfiguration.getPressedStateDuration() shr 16)
                            val cpuTime = android.os.Process.getElapsedCpuTime()
                            // A positive CPU time gives sign 1, so the key char is 0, matching the
                            // first half's lookup.
                            val nameKey = (1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)).toChar()
                            val nameOffset = 6070 - TextUtils.indexOf("", "", 0, 0)
                            method = ReflectionCache.resolve(
                                nameStart,
                                nameKey,
                                nameOffset,
                                1826852318,
                                false,
                                methodName(0, 0, -1),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    // Runs after both halves, so each of the 16 rounds sees a distinct constant.
                    sum -= 40503
                }
                // The pair is written at the current position before the cursor advances, so
                // output keeps source order.
                val position = cursor.position
                output[position] = pair[0]
                output[position + 1] = pair[1]
                // The cursor is passed as both arguments to the method cached under id
                // -1763771246. The loop ends only if that call moves cursor.position forward.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = ReflectionCache.lookup(-1763771246)
                    if (method == null) {
                        method = ReflectionCache.resolve(
                            TextUtils.indexOf("", "") + 52,
                            (57216 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 6479,
                            -1785242796,
                            false,
                            methodName(0, 1, -1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept. A length greater than the source length makes
            // this String constructor throw.
            target[0] = String(output, 0, length)
        }

        // Rewrites every entry, drops blank lines and joins the rest; the result is de-duplicated and sorted.
        private fun normalize(lines: List<String>): Outcome<List<String>, Throwable> {
            // Any Throwable in the loop, including the deliberate throws on some counter parities,
            // becomes a Failure rather than escaping.
            val outcome: Outcome<List<String>, Throwable> = try {
                val joined = ArrayList<String>(lines.size)
                for (line in lines) {
                    // The regex is compiled once per entry. Its replacement is split into lines,
                    // so one entry can yield several parts.
                    val parts = Regex(KeyNames.LinePattern.seed())
                        .replace(line, KeyNames.LineTemplate.seed())
                        .lines()
                    val kept = ArrayList<String>()
                    val partIterator = parts.iterator()
                    while (true) {
                        if (!partIterator.hasNext()) {
                            // Once the parts run out, the kept ones are joined. For parts "a", "
                            // ", "b" the entry becomes "a" + separator + "b".
                            joined.add(kept.joinToString(KeyNames.LineSeparator.seed()))
                            stepMirror = (((stepCount or 0x51) shl 1) - (stepCount xor 0x51)) % 128
                            break
                        }
                        val step = stepCount + 53
                        stepMirror = step % 128
                        // When stepCount + 53 is even the method throws, and the whole call
                        // returns Failure.
                        if (step % 2 == 0) {
                            partIterator.next().isBlank()
                            throw NullPointerException()
                        }
                        val part = partIterator.next()
                        if (part.isBlank()) {
                            continue
                        }
                        stepMirror = (((stepCount or 3) shl 1) - (stepCount xor 3)) % 128
                        val next = stepMirror + 21
                        stepCount = next % 128
                        // On an odd counter the part is added, then the division by zero throws
                        // ArithmeticException, which also ends as Failure.
                        if (next % 2 != 0) {
                            kept.add(part)
                            87 / 0
                            continue
                        }
                        kept.add(part)
                    }
                }
                // distinct keeps the first occurrence of each joined entry. sorted then applies
                // natural String order, so input order is lost.
                Success(joined.distinct().sorted())
            } catch (e: Throwable) {
                Failure(e)
            }
            // Runs for both Success and Failure, so the counter advances once per call either way.
            stepMirror = (stepCount + 113) % 128
            return outcome
        }

        /**
         * Entry point. A Success list is normalized, a Failure passes through, and the final
         * Outcome decides between a Success signal with lines and an Error signal with null lines.
         */
        fun create(result: Outcome<List<String>, Throwable>): NormalizedListSignal {
            val mirror = stepMirror
            stepCount = (((mirror or 0x23) shl 1) - (mirror xor 0x23)) % 128
            val normalized: Outcome<List<String>, Throwable> = when (result) {
                is Success -> {
                    val outcome = normalize(result.value)
                    stepMirror = (stepCount + 87) % 128
                    outcome
                }
                is Failure -> {
                    // When this step is odd, create throws NullPointerException to its caller; it
                    // is not turned into an Error signal.
                    val step = ((mirror or 0x7b) shl 1) - (mirror xor 0x7b)
                    stepCount = step % 128
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    result
                }
            }
            return when (normalized) {
                is Success -> {
                    val signal = NormalizedListSignal(normalized.value, ListSignal.Status.Success)
                    stepMirror = (stepCount + 55) % 128
                    signal
                }
                is Failure -> {
                    // Status Error always comes with null lines; the throwable is dropped.
                    val signal = NormalizedListSignal(null, ListSignal.Status.Error)
                    val step = stepCount
                    stepMirror = (((step or 0x47) shl 1) - (step xor 0x47)) % 128
                    signal
                }
            }
        }

        /**
         * Builds 1 - 4 * count bytes as an ISO-8859-1 string. With count 0 there is one byte,
         * computed from base without reading the table. When the table is null the first byte
         * comes from the cursor instead.
         */
        private fun methodName(count: Byte, base: Int, start: Byte): String {
            var cursor = start + 4
            var current = 110 - base * 2
            val scaled = count * 4
            val table = methodNameBytes
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position: Int
            if (table == null) {
                current = last + -cursor
                position = 0
            } else {
                position = 0
            }
            while (true) {
                // Each later byte subtracts the table entry at the advancing cursor from the
                // previous byte.
                bytes[position] = current.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                cursor++
                current += -table!![cursor]
            }
        }

        /**
         * Builds 4 - 2 * third bytes. Each byte after the first adds the table entry at the
         * cursor, starting from index 4 - 3 * second, plus 6.
         */
        private fun clockName(first: Int, second: Byte, third: Short, target: Array<Any?>) {
            val table = clockNameBytes
            val doubled = third * 2
            var cursor = 4 - second * 3
            var current = 99 - first * 2
            val bytes = ByteArray(4 - doubled)
            val last = 3 - doubled
            var position: Int
            // With no table, the start byte is derived from cursor and last instead of from first.
            if (table == null) {
                val previous = cursor
                position = 0
                cursor++
                current = previous + last + 6
            } else {
                position = 0
            }
            while (true) {
                // Writing each byte before the end test means the byte at index last is written
                // before the string is made.
                bytes[position] = current.toByte()
                if (position == last) {
                    target[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val next = table!![cursor]
                cursor++
                current = current + next + 6
            }
        }

        /**
         * Called from the companion's init before the counters are reset.
         */
        fun initClockNames() {
            clockNameBytes = byteArrayOf()
            clockNameKey = 166
        }

        /**
         * Also called from init, before initClockNames, so methodName has a non-null table from
         * the first decode.
         */
        fun initMethodNames() {
            methodNameBytes = byteArrayOf()
            methodNameKey = 121
        }
    }
}

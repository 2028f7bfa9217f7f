/*
 * Reads a text file whose path comes from KeyNames.setAutofillHintsI14457 and returns its contents
 * decoded as UTF-8 and trimmed, usable as a plain no-argument function. The invoke and readText
 * methods pass the readState and stepState counters back and forth, and each throws
 * NullPointerException when its sum has the wrong parity.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.File

internal object FileTextSupplier : Function0<String> {
    // Counters behind the parity checks below.
    private var initSeed = 0
    private var stepState = 1
    private var readState = 0
    private var initState = 1

    init {
        val sum = initSeed + 97
        initState = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
    }

    /** Reads the file at the configured path and trims surrounding whitespace. */
    fun readText(): String {
        val text = String(File(KeyNames.setAutofillHintsI14457.value()).readBytes(), Charsets.UTF_8).trim()
        val current = stepState
        val sum = (current xor 0xd) + ((current and 0xd) shl 1)
        readState = sum % 128
        if (sum % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }

    override fun invoke(): String {
        // Each term of the form (a xor b) + ((a and b) shl 1) is a + b. Starting from readState 0,
        // this line sets stepState to 117. readText then gets 117 + 13 = 130, so readState becomes
        // 2 (even, so no throw), and this method ends at 2 + 49 = 51 (odd, so no throw). Each
        // later call raises readState by 2.
        stepState = (readState + 117) % 128
        val text = readText()
        val current = readState
        val sum = (current xor 0x31) + ((current and 0x31) shl 1)
        stepState = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }
}

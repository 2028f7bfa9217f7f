/*
 * Returns the second pair's number only when the strings in both pairs are blank, and null
 * otherwise. The list must hold at least two entries.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.text.isBlank

internal object PairFieldValidator : (List<Pair<String, Int>>) -> Int? {
    override fun invoke(pairs: List<Pair<String, Int>>): Int? {
        val first = pairs[0].first
        val (second, value) = pairs[1]
        if (first.isBlank() && second.isBlank()) {
            return value
        }
        return null
    }
}

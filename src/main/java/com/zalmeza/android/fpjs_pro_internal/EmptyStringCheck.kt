/*
 * Predicate returning true only for a string of length zero.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object EmptyStringCheck : (String) -> Boolean {

    override fun invoke(str: String): Boolean {
        return str.isEmpty()
    }
}

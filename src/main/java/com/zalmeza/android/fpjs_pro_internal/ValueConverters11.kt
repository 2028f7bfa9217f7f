/*
 * Returns whether the input, cast to String, is empty; null or non-String input throws.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters11 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        val value = v as kotlin.String
        return value.isEmpty()
    }
}

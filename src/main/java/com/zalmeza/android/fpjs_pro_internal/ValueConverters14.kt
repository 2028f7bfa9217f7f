/*
 * Casts the input to Number and returns true only when its Long value is zero.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters14 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        val value = (v as kotlin.Number).toLong()
        return value == 0L
    }
}

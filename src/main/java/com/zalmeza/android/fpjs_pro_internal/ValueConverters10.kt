/*
 * Casts the input to Number and returns true only when its Long value is zero.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters10 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        // toLong truncates fractions, so 0.7 becomes 0 and gives true.
        val value = (v as kotlin.Number).toLong()
        return value == 0L
    }
}

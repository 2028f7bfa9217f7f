package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters18 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        // toInt keeps the low 32 bits, so a Long of 4294967296 becomes 0 and gives true.
        val value = (v as kotlin.Number).toInt()
        return value == 0
    }
}

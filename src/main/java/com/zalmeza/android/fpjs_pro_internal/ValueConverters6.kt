package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters6 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        val result = v as Brand
        // Compares with equals against Brand.Unnamed, the brand that carries no name.
        return result == Brand.Unnamed
    }
}

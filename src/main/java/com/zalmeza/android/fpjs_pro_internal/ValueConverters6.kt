package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters6 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        val result = v as ResultKind
        // Compares with equals against ResultKind.default(), called afresh on every invocation.
        return result == ResultKind.default()
    }
}

package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters1 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        // Any input other than a FingerprintData, including null, throws here.
        val value = v as FingerprintData
        return mapOf(
            FieldKeys.HeaderKey.key() to value.header(),
            FieldKeys.CountKey.key() to value.count()
        )
    }
}

/*
 * Turns a FingerprintData into a two-entry map holding its header() and count() under the KeyNames
 * header and count keys.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters1 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        val value = v as FingerprintData
        return mapOf(
            KeyNames.HeaderKey.key() to value.header(),
            KeyNames.CountKey.key() to value.count()
        )
    }
}

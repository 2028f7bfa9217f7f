/*
 * Builds a two-entry map from a RequestPayload, with its header() under the header key and the
 * String returned by RequestPayload.dispatch under the platform key.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.ZalmeZaFactory

internal object ValueConverters4 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        val request = v as RequestPayload
        return mapOf(
            KeyNames.HeaderKey.key() to request.header(),
            KeyNames.PlatformKey.key() to run {
                // The factory values are read in this order before the static dispatch call
                val first = ZalmeZaFactory.D8871()
                val second = ZalmeZaFactory.D8871()
                val third = ZalmeZaFactory.D8871()
                // The request goes in as a one-element array, and a non-String result fails the
                // cast.
                RequestPayload.dispatch(ZalmeZaFactory.D8871(), -1634622302, second, arrayOf<Any?>(request), third, first, 1634622303) as String
            }
        )
    }
}

package com.zalmeza.android.fpjs_pro

/** The fingerprint client: asks the fingerprint server for this device's visitor id. */
interface ZalmeZaProClient {
    // The listener runs on the main thread; a failed request reaches no listener.
    fun getVisitorId(listener: (ZalmeZaProResponse) -> Unit)

    fun getVisitorId(listener: (ZalmeZaProResponse) -> Unit, errorListener: (Throwable) -> Unit)
}

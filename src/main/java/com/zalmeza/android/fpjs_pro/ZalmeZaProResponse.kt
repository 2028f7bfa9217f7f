package com.zalmeza.android.fpjs_pro

/** The fingerprint server's answer: the visitor id of this device and the id of the request. */
class ZalmeZaProResponse(private val requestId: String, private val visitorId: String) {
    fun getRequestId(): String = requestId
    fun getVisitorId(): String = visitorId
}

package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.net.ConnectivityManager

/**
 * Builds the fingerprint request. The fingerprint server's base address is one setting, the system
 * property [ENDPOINT_PROPERTY].
 */
class RequestBuilder(private val context: Context, private val connectivityManager: ConnectivityManager?) {

    fun build(body: (ServerCertificates) -> Map<String, Any?>): Request =
        object : Request(endpoint().trimEnd('/') + "/", RequestMethod.Post, mapOf("Content-Type" to "application/octet-stream")) {
            override fun body(certificates: ServerCertificates): Map<String, Any?> = body(certificates)
        }

    companion object {
        const val ENDPOINT_PROPERTY = "zalmeza.endpoint"

        fun endpoint(): String = System.getProperty(ENDPOINT_PROPERTY, "https://127.0.0.1:8443")
    }
}

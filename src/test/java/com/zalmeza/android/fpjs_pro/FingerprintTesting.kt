/*
 * Starts an HTTPS fingerprint server on loopback with a test certificate from a PKCS12 resource.
 * The client trusts it through the process-wide default socket factory for HttpsURLConnection, and
 * RequestBuilder's endpoint property points at it. waitFor polls a condition while idling
 * Robolectric's main looper.
 */
package com.zalmeza.android.fpjs_pro

import android.os.Looper
import com.zalmeza.android.fpjs_pro_internal.RequestBuilder
import org.robolectric.Shadows.shadowOf
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/** Test support: the fingerprint server stand-in on 127.0.0.1 with a test certificate that the client trusts. */
object FingerprintTesting {
    fun startServer(): FingerprintServer {
        val keys = KeyStore.getInstance("PKCS12")
        FingerprintTesting::class.java.getResourceAsStream("/fpjs/server.p12").use { keys.load(it, "changeit".toCharArray()) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "changeit".toCharArray()) }
        // The same key store is both the server's identity and the client's trust store, so the
        // client accepts the server's own certificate.
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }
        val serverContext = SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }
        val clientContext = SSLContext.getInstance("TLS").apply { init(null, trustManagers.trustManagers, null) }
        // This replaces the default for every later HttpsURLConnection in the JVM, not just the
        // client under test.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.socketFactory)
        val server = FingerprintServer(serverContext).start()
        System.setProperty(RequestBuilder.ENDPOINT_PROPERTY, server.baseUrl())
        return server
    }

    /** Idles the main looper until the condition holds (at most 20 s). */
    fun waitFor(condition: () -> Boolean) {
        // 1000 rounds of 20 ms give the 20 s bound. The condition is checked before each sleep, so
        // a condition that already holds returns at once.
        repeat(1000) {
            if (condition()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("timed out")
    }
}

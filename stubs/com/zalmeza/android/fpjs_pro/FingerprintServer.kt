// Stand-in for the fingerprint server (it can't be had here); not the real thing. A small HTTPS
// server on 127.0.0.1 that decodes each request with the client's own codec (PayloadCodec), computes
// the visitor id from the device signals it received (the same signals give the same id) and answers
// it with a new request id. The client finds it through the setting RequestBuilder.ENDPOINT_PROPERTY.
package com.zalmeza.android.fpjs_pro

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.zalmeza.android.fpjs_pro_internal.PayloadCodecFactory
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID
import javax.net.ssl.SSLContext

class FingerprintServer(sslContext: SSLContext, port: Int = 0) {
    private val codec = PayloadCodecFactory()
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        httpsConfigurator = HttpsConfigurator(sslContext)
        createContext("/") { handle(it) }
    }

    /** The decoded requests, oldest first. */
    val received: MutableList<JSONObject> = java.util.Collections.synchronizedList(ArrayList())

    fun start(): FingerprintServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun baseUrl(): String = "https://127.0.0.1:${server.address.port}/"

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            if (exchange.requestURI.path != "/" || exchange.requestMethod != "POST") {
                404 to JSONObject().put("error", "not found")
            } else {
                val request = JSONObject(String(codec.decode(exchange.requestBody.readBytes())))
                received.add(request)
                200 to JSONObject()
                    .put("requestId", UUID.randomUUID().toString())
                    .put("visitorId", visitorId(request.getJSONObject("signals")))
            }
        } catch (e: Exception) {
            400 to JSONObject().put("error", e.toString())
        }
        val bytes = codec.encode(answer.toString().toByteArray())
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        // A digest of the signals in a canonical form (keys sorted at every level).
        fun visitorId(signals: JSONObject): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(canonical(signals).toByteArray())
            return digest.take(10).joinToString("") { "%02x".format(it) }
        }

        private fun canonical(value: Any?): String = when (value) {
            is JSONObject -> value.keys().asSequence().sorted().joinToString(",", "{", "}") { "$it:" + canonical(value.opt(it)) }
            is JSONArray -> (0 until value.length()).joinToString(",", "[", "]") { canonical(value.opt(it)) }
            else -> value.toString()
        }
    }
}

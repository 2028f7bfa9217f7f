package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONObject
import java.security.cert.Certificate

// The request, response and codec types of the fingerprint transport.

interface Codec {
    fun encode(raw: ByteArray): ByteArray
    fun decode(bytes: ByteArray): ByteArray
}

interface Cipher2 {
    fun encrypt(raw: ByteArray): ByteArray
}

interface Header {
    fun unwrap(bytes: ByteArray): ByteArray
}

/** The codec's pivot stage; PayloadCodecFactory builds codecs with that stage off, so it passes bytes through. */
class Buffer : Cipher2, Header {
    override fun encrypt(raw: ByteArray): ByteArray = raw
    override fun unwrap(bytes: ByteArray): ByteArray = bytes
}

/** Raw deflate and inflate of a body. */
internal object ByteOps {
    fun encodeBytes(bytes: ByteArray): ByteArray? = runSafely(block = DeflateBytes(bytes)).getOrNull()
    fun decodeBytes(bytes: ByteArray, default: ByteArray): ByteArray = runSafely(block = InflateBytes(bytes)).getOrDefault(default)
}

enum class RequestMethod { Get, Post }

/** One request: where it goes and the body it sends, which may carry the server's certificates. */
abstract class Request(val url: String, val method: RequestMethod, val headers: Map<String, String>) {
    abstract fun body(certificates: ServerCertificates): Map<String, Any?>
}

class Response(val body: ByteArray?)

interface NetworkClient {
    fun execute(
        request: Request,
        connectTimeout: Int?,
        readTimeout: Int?,
        getBeforeAction: () -> Unit,
        getAfterAction: () -> Unit,
    ): Response
}

/** The client options that every request body carries. */
class RequestConfig(private val tags: List<String>, private val name: String, private val extras: List<Pair<String, String>>) {
    fun applyTo(json: JSONObject) {
        json.put("tags", tags)
        json.put("name", name)
        extras.forEach { (key, value) -> json.put(key, value) }
    }
}

/** The certificates that the server presented on the request's connection. */
class ServerCertificates(certificates: Array<Certificate>?) {
    val certificates: List<Certificate> = certificates?.toList() ?: emptyList()
}

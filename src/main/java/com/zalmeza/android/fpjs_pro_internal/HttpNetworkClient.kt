/*
 * Sends a JSON request over HTTPS and turns the reply into a Response. For POST, the body is built
 * only after connecting, so it can include the server's certificates. Request config is merged
 * into the body, then the codec optionally encodes it. On the way back, the codec decodes the
 * reply. Any exception or non-200 status yields a Response with a null body instead of
 * propagating.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONObject
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

class HttpNetworkClient private constructor(
    private val config: RequestConfig,
    private val codec: Codec?,
    private val sslSocketFactory: SSLSocketFactory?,
) : NetworkClient {

    /**
     * getBeforeAction runs before the request starts, and getAfterAction runs once the request has
     * finished, whether it succeeded or failed.
     */
    override fun execute(
        request: Request,
        connectTimeout: Int?,
        readTimeout: Int?,
        getBeforeAction: () -> Unit,
        getAfterAction: () -> Unit,
    ): Response {

        getBeforeAction()

        // Every exception thrown while connecting, building or sending the body, or reading the
        // reply, is caught here, including a ClassCastException for a non-HTTPS URL.
        val getResult = runCatching {
            fetch(
                url = request.url,
                method = request.method,
                headers = request.headers,
                inputBytes = { certificates ->
                    val reqJSON = request.body(certificates).let {
                        JSONObject(it)
                    }.also {
                        config.applyTo(it)
                    }.toString()
                        .toByteArray()

                    codec?.encode(reqJSON) ?: reqJSON
                },
                connectTimeout = connectTimeout,
                readTimeout = readTimeout
            )

        }.toOutcome()

        getAfterAction()

        val result = when (getResult) {
            is Success -> {
                val (body, isError) = getResult.value
                runCatching {
                    // Any status other than 200 becomes a failure here, so the error body is read
                    // but discarded.
                    check(!isError) { "server error" }
                    val parsedResp =
                        codec?.decode(body)?.takeIf { it.isNotEmpty() } ?: body
                    Response(parsedResp)
                }.toOutcome()
            }
            is Failure -> getResult
        }

        return result.getOrDefault(Response(null))
    }

    companion object {
        /**
         * Builds a client with no custom socket factory, so connections use the default one.
         */
        fun create(config: RequestConfig, codec: Codec?) =
            HttpNetworkClient(config = config, codec = codec, sslSocketFactory = null)
    }

    private fun fetch(
        url: String,
        method: RequestMethod,
        headers: Map<String, String>,
        inputBytes: (ServerCertificates) -> ByteArray,
        connectTimeout: Int?,
        readTimeout: Int?,
    ): Pair<ByteArray, Boolean> {

        // A null timeout leaves the connection's default in place. Zero or a negative value aborts
        // before any connection is opened.
        listOf(connectTimeout, readTimeout).forEach {
            if (it != null && it <= 0) {
                throw Exception()
            }
        }

        val connection = URL(url).openConnection() as HttpsURLConnection


        connectTimeout?.run { connection.connectTimeout = this }
        readTimeout?.run { connection.readTimeout = this }

        sslSocketFactory?.let {
            connection.sslSocketFactory = it
        }

        headers.keys.forEach { key ->
            val value = headers[key]
            connection.setRequestProperty(key, value)
        }

        // GET sends no body and never calls inputBytes. POST connects first, because server
        // certificates are only available after the handshake.
        when (method) {
            RequestMethod.Get -> connection.requestMethod = KeyNames.GetMethod.value()
            RequestMethod.Post -> {
                connection.requestMethod = KeyNames.PostMethod.value()
                connection.doOutput = true

                connection.connect()

                // If the certificates cannot be read, null is passed to ServerCertificates rather
                // than failing the request.
                val serverCertificatesArr = runCatching {
                    connection.serverCertificates
                }.toOutcome().getOrDefault(null)

                val serverCertificates = ServerCertificates(serverCertificatesArr)
                val out = inputBytes(serverCertificates)
                val wr = DataOutputStream(connection.outputStream)
                wr.write(out)
                wr.flush()
            }
        }

        val status: Int = connection.responseCode

        val isError = status != HttpURLConnection.HTTP_OK
        return (if (!isError) {
            DataInputStream(connection.inputStream)
        } else {
            // The error stream can be null for some failures, so the normal input stream is read
            // instead.
            connection.errorStream ?: connection.inputStream
        }).use { `is` ->
            `is`.readBytes().apply {
                String(this@apply)
            } to isError
        }

    }
}

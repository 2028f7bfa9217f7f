/*
 * getVisitorId runs fetch on one background thread and posts the outcome to the main looper. There
 * it calls listener on success or errorListener with the thrown error. fetch collects the signals
 * and builds the body lazily, so the server certificates are added at send time. It then sends the
 * request and stores its record in config.signals for the next request's history.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Handler
import android.os.Looper
import com.zalmeza.android.fpjs_pro.ZalmeZaProClient
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.Executors

/**
 * The fingerprint client: collects the signals, sends them through PayloadCodec and HttpNetworkClient
 * to the fingerprint server and hands its answer to the listener on the main thread. Each request is
 * kept as a SignalRecord in the config's SignalCache and reported in the next request's history.
 */
internal class ZalmeZaClientImpl(private val config: ClientConfig) : ZalmeZaProClient {
    private val network: NetworkClient =
        HttpNetworkClient.create(RequestConfig(config.tags, config.name, config.extras), PayloadCodecFactory())
    /**
     * With a single thread, concurrent calls run their fetches one after another.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    /**
     * The one-argument form drops errors by passing an empty error listener.
     */
    override fun getVisitorId(listener: (ZalmeZaProResponse) -> Unit) = getVisitorId(listener) {}

    override fun getVisitorId(listener: (ZalmeZaProResponse) -> Unit, errorListener: (Throwable) -> Unit) {
        executor.execute {
            val outcome = runSafely { fetch() }
            main.post { outcome.fold(listener, errorListener) }
        }
    }

    private fun fetch(): ZalmeZaProResponse {
        val record = SignalRecord().apply { name = "getVisitorId"; startTime = ClockSource.now() }
        val signals = SignalCollector(config).collect()
        val history = MapResult.from(config.signals.getItems())
        val request = config.requestBuilder.build { certificates ->
            val all = signals + CertificateChain.create(certificates, config.payload)
            mapOf(
                "signals" to all.associate { it.key to mapOf("v" to it.value, "s" to it.status.name) },
                "history" to mapOf(history.key to history.value, "s" to history.status.name),
                "summary" to FingerprintRecord.create(signals, record.startTime!!, LongPair(record.startTime!!, ClockSource.now())).toMap(),
            )
        }
        val response = network.execute(request, TIMEOUT_MS, TIMEOUT_MS, { CounterSampleLambda(record)(0) }, ProbeLambda(record))
        SampleSetLambda(record)(signals.count { it.status == Signal.Status.Collected })
        // The record is stored before the body is checked, so a request that got no answer still
        // appears in the next history.
        config.signals.add(record)
        val body = response.body ?: throw IOException("no answer from the fingerprint server")
        val json = JSONObject(String(body))
        // A missing requestId or visitorId throws JSONException, which reaches errorListener
        // through runSafely.
        return ZalmeZaProResponse(json.getString("requestId"), json.getString("visitorId"))
    }

    private companion object {
        /**
         * Passed as both the connect timeout and the read timeout.
         */
        const val TIMEOUT_MS = 10_000
    }
}

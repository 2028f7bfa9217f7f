/*
 * Checks ComponentHolder built with different constructor arguments. Across the tests it serves as
 * a header reader, a parser pool, an asset loader factory, a JSON encoder, an exporter-metrics
 * selector, an ad-load listener and a reward forwarder, and it also clears stored sign-in data.
 * The last test runs DispatchRunnable with several kind numbers, each pairing a receiver with an
 * argument. Every test uses real library objects under Robolectric and compares what each role
 * returns or forwards.
 */
package com.valmenex

import android.content.Context
import android.net.Uri
import androidx.core.util.Pools
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Priority
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.common.cache.RemovalCause
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import io.flutter.plugin.common.MethodChannel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.metrics.MeterProvider
import io.opentelemetry.sdk.common.InternalTelemetryVersion
import io.opentelemetry.sdk.internal.ComponentId
import io.opentelemetry.sdk.internal.StandardComponentId.ExporterType
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.ArrayDeque
import java.util.function.Supplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MergedRolesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun headerReaderReadsShortsAndSkipsThenFailsAtEnd() {
        // The read is big-endian: 0xFF × 256 + 0xD8 = 65496.
        val reader = ComponentHolder(ByteArrayInputStream(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 4)), 0)
        assertEquals(65496, reader.readUnsignedShort())
        // Asking to skip 10 with only 4 bytes left skips those 4 and reports 4.
        assertEquals(4L, reader.skip(10))
        // Reading past the end throws the reader's own EndOfFileException instead of returning -1.
        assertThrows(HeaderReader.EndOfFileException::class.java) { reader.readByte() }
    }

    @Test
    fun parserPoolKeepsReleasedParser() {
        val pool = ComponentHolder(6)
        val parser = GifHeaderParser().setData(byteArrayOf(1, 2, 3))
        // Recycling puts the parser into the pool's deque, and polling that deque returns the same
        // instance.
        pool.recycle(parser)
        assertSame(parser, (pool.delegate as ArrayDeque<*>).poll())
    }

    @Test
    fun assetLoaderFactoriesOpenAnAsset() {
        val assets = context.assets
        // The test takes whatever file comes first in the images asset folder, so it needs no
        // fixed name.
        val name = assets.list("images")!!.first()
        val uri = Uri.parse("file:///android_asset/images/$name")
        val factory = MultiModelLoaderFactory(Pools.SimplePool(1))
        val loader = TaggedHandler(assets, 1).build(factory)
        var opened: Any? = null
        // opened is read right after loadData, so the callback must run before loadData returns; a
        // failure is rethrown to fail the test.
        val callback = object : DataFetcher.DataCallback<Any> {
            override fun onDataReady(data: Any?) { opened = data }
            override fun onLoadFailed(e: Exception) { throw e }
        }
        loader.buildLoadData(uri, 0, 0, Options())!!.fetcher.loadData(Priority.NORMAL, callback)
        // Reading at least one byte shows that a real asset stream was opened.
        assertTrue((opened as InputStream).read() != -1)
        // The other constructor builds a loader that also accepts the asset URI.
        assertTrue(ComponentHolder(assets, 0).build(factory).handles(uri))
    }

    @Test
    fun jsonDataEncoderEncodesAnObject() {
        val encoder = ComponentHolder(JsonDataEncoderBuilder(), 0)
        // linkedMapOf keeps insertion order, so a comes before b in the expected text.
        assertEquals("{\"a\":1,\"b\":[\"x\"]}", encoder.encode(linkedMapOf("a" to 1, "b" to listOf("x"))))
    }

    @Test
    fun exporterHealthPicksImplementationPerVersion() {
        val meters = Supplier<MeterProvider> { MeterProvider.noop() }
        // With the profiles exporter, the shared no-op metrics are chosen under both versions;
        // only the span exporter gets a real implementation.
        val span = ComponentId.generateLazy(ExporterType.OTLP_HTTP_SPAN_EXPORTER)
        val profiles = ComponentId.generateLazy(ExporterType.OTLP_GRPC_PROFILES_EXPORTER)

        // The LEGACY version with a span exporter picks the legacy implementation.
        assertTrue(ComponentHolder(InternalTelemetryVersion.LEGACY, meters, span, "https://h").delegate is LegacyExporterMetrics)
        assertSame(Defaults.noopMetrics, ComponentHolder(InternalTelemetryVersion.LEGACY, meters, profiles, "https://h").delegate)
        assertSame(Defaults.noopMetrics, ComponentHolder(InternalTelemetryVersion.LATEST, meters, profiles, "https://h").delegate)
        val latest = ComponentHolder(InternalTelemetryVersion.LATEST, meters, span, "https://h").delegate as SemanticExporterMetrics
        assertEquals("h", latest.attributes.get(AttributeKey.stringKey("server.address")))
        // The URL names no port, so the https default, 443, is filled in.
        assertEquals(443L, latest.attributes.get(AttributeKey.longKey("server.port")))
    }

    @Test
    fun adLoadListenerCachesAdAndRewardListenerForwards() {
        val cache = AdCache()
        val ad = LoadedAd()
        // Loading stores the ad in the cache under the key's placement name.
        ComponentHolder(PendingAdLoad(cache, AdKey("placement"), ad), 26).onAdLoaded()
        assertSame(ad, cache.ads["placement"])

        var rewarded = 0
        val holder = RewardedAdHolder(object : RewardedAdHolder.Listener {
            override fun onUserEarnedReward() { rewarded++ }
        })
        val reward = object : RewardItem {
            override fun getAmount() = 1
            override fun getType() = "coins"
        }
        // Forwarding the reward raises the listener's count once.
        ComponentHolder(holder, 0).onUserEarnedReward(reward)
        assertEquals(1, rewarded)
    }

    @Test
    fun signInStoreReadsAndClearsSavedAccount() {
        val storage = Storage.getInstance(context)
        storage.saveDefaultGoogleSignInAccount(GoogleSignInAccount.createDefault(), GoogleSignInOptions.DEFAULT_SIGN_IN)
        // Getting the holder must not clear anything: the saved account is still present until
        // clearPreferences runs.
        val holder = ComponentHolder.instance(context)
        assertNotNull(storage.getSavedDefaultGoogleSignInAccount())
        holder.clearPreferences()
        assertNull(storage.getSavedDefaultGoogleSignInAccount())
    }

    @Test
    fun dispatchRunnableRunsKeptKindsOnReceiverAndArgument() {
        val replies = ArrayList<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        val handled = ArrayList<Any?>()
        val event = Event(String::class.java, "payload")
        val removal = RemovalNotification.create("k", "v", RemovalCause.EXPLICIT)

        // Kind 7 completes the pending reply with the list as its success value.
        DispatchRunnable(7, PendingReply(result), arrayListOf<Any>(1, 2)).run()
        // Kind 28 with a result sends "done" as its success value; with a null receiver, as on the
        // next line, nothing is sent and nothing throws.
        DispatchRunnable(28, result, "done").run()
        DispatchRunnable(28, null, "ignored").run()
        // Kind 13 takes a map entry of handler and executor name and calls the handler with the
        // event, recording its payload.
        DispatchRunnable(13, mapOf(EventHandler<Any> { handled.add(it.payload) } to "executor").entries.first(), event).run()
        // Kind 26 hands the removal notification to the listener, recording its key.
        DispatchRunnable(26, RemovalListener<Any, Any> { handled.add(it.key) }, removal).run()

        // Only two replies arrive, because the null-receiver call contributed none.
        assertEquals(listOf<Any?>(arrayListOf(1, 2), "done"), replies)
        assertEquals(listOf<Any?>("payload", "k"), handled)
    }
}

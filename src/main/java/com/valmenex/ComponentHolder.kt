/*
 * Bundles many unrelated roles into one class, such as a stream byte reader, a Glide asset loader
 * factory, a restore-credential remote call, a backend context provider, a JSON encoder, ad
 * callbacks, a GIF parser pool, a service-loader component loader and a message reader wrapper.
 * Each constructor fixes an integer kind and stores a role-specific object in the untyped delegate
 * field. Methods that use delegate cast it to the one type their role needs, so they may only be
 * called on an instance built with that type. Among the methods, only toString, accept and
 * onAdLoaded branch on kind. The companion keeps one lazily built shared instance backed by
 * sign-in Storage.
 */
package com.valmenex

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Parcel
import android.os.ParcelFileDescriptor
import androidx.fragment.app.Fragment
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.android.datatransport.runtime.time.UptimeClock
import com.google.android.datatransport.runtime.time.WallTimeClock
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.auth.blockstore.restorecredential.ClearRestoreCredentialRequest
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialRequest
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.encoders.DataEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import com.squareup.wire.ReverseProtoWriter
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.common.ComponentLoader
import io.opentelemetry.sdk.common.InternalTelemetryVersion
import io.opentelemetry.sdk.internal.Signal
import io.opentelemetry.sdk.internal.StandardComponentId
import io.opentelemetry.sdk.internal.StandardComponentId.ExporterType
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringWriter
import java.io.Writer
import java.net.URI
import java.net.URISyntaxException
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.ServiceLoader
import java.util.function.Supplier
import javax.inject.Provider
import okio.ByteString
import okio.buffer
import okio.sink

class ComponentHolder : HeaderReader, AssetUriLoader.AssetFetcherFactory<ParcelFileDescriptor>, RemoteCall<Any, Any>,
    Provider<Any>, ModelLoaderFactory<Uri, ParcelFileDescriptor>, DataEncoder,
    EventMarker, AdLoadedListener, OnUserEarnedRewardListener, ComponentLoader {

    /**
     * Fixed at construction; a plain integer tag, compared only against literal values in the
     * branches below.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so other classes read it directly, as KeyValueAdapter.decode does for
     * the MessageReader; null until a constructor or caller assigns it.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves delegate null, so any method that casts it fails until a value is assigned through
     * the public field.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Accepts any delegate without matching it against kind; the delegate's runtime type decides
     * which methods can later be called.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kind 14 wraps the context in a ContextHelper. Every other kind loads the sign-in Storage and
     * its saved account and options.
     */
    constructor(appContext: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                delegate = ContextHelper(appContext, 4)
            }

            else -> {
                // The Storage becomes the delegate that clearPreferences later casts and clears.
                val storage = Storage.getInstance(appContext)
                this.delegate = storage
                storage.getSavedDefaultGoogleSignInAccount()
                // Stored sign-in options are only looked up when a default account name was saved;
                // malformed stored options read as none.
                storage.getSavedDefaultGoogleSignInOptions()
            }
        }
    }

    /**
     * Copies builder.values into a new HashMap before wrapping it read-only, so later builder
     * changes do not show here: with values {a=1}, adding b=2 to the builder afterwards leaves
     * this map at {a=1}.
     */
    constructor(builder: PropertiesBuilder) {
        kind = 13
        delegate = Collections.unmodifiableMap(HashMap(builder.values))
    }

    /**
     * Kind 12: picks an exporter metrics object from the telemetry version; any version other than
     * LEGACY or LATEST throws IllegalStateException.
     */
    constructor(
        version: InternalTelemetryVersion,
        supplier: Supplier<*>,
        componentId: StandardComponentId,
        endpoint: String
    ) {
        kind = 12
        // Stays the no-op metrics object when no branch replaces it: a LEGACY version with an
        // exporter type outside the list, or a LATEST version for the PROFILE signal.
        var metrics: Any? = Defaults.noopMetrics
        val exporterType = componentId.standardType
        val signal = exporterType.signal()
        when (version) {
            InternalTelemetryVersion.LEGACY -> {
                // Legacy metrics are built only for the OTLP and Zipkin span, log and metric
                // exporter types named here.
                when (exporterType) {
                    ExporterType.OTLP_GRPC_SPAN_EXPORTER,
                    ExporterType.OTLP_HTTP_SPAN_EXPORTER,
                    ExporterType.OTLP_HTTP_JSON_SPAN_EXPORTER,
                    ExporterType.ZIPKIN_HTTP_SPAN_EXPORTER,
                    ExporterType.ZIPKIN_HTTP_JSON_SPAN_EXPORTER,
                    ExporterType.OTLP_GRPC_LOG_EXPORTER,
                    ExporterType.OTLP_HTTP_LOG_EXPORTER,
                    ExporterType.OTLP_HTTP_JSON_LOG_EXPORTER,
                    ExporterType.OTLP_GRPC_METRIC_EXPORTER,
                    ExporterType.OTLP_HTTP_METRIC_EXPORTER,
                    ExporterType.OTLP_HTTP_JSON_METRIC_EXPORTER ->
                        metrics = LegacyExporterMetrics(supplier, exporterType)

                    else -> {
                    }
                }
                delegate = metrics
            }

            InternalTelemetryVersion.LATEST -> {
                if (signal != Signal.PROFILE) {
                    // Server address and port taken from the endpoint; the port falls back to the scheme's default.
                    val attributes: Attributes = try {
                        val uri = URI(endpoint)
                        val attributesBuilder = Attributes.builder()
                        // A URI without a host adds no address: an endpoint such as localhost:4317
                        // parses with scheme localhost and an opaque part, so neither host nor
                        // port is set and the attributes stay empty.
                        val host = uri.host
                        if (host != null) {
                            attributesBuilder.put(ServerKeys.address, host)
                        }
                        var port = uri.port
                        if (port == -1) {
                            val scheme = uri.scheme
                            if ("https" == scheme) {
                                port = 443
                            } else if ("http" == scheme) {
                                port = 80
                            }
                        }
                        if (port != -1) {
                            attributesBuilder.put(ServerKeys.port, port.toLong())
                        }
                        attributesBuilder.build()
                    } catch (e: URISyntaxException) {
                        // Malformed endpoints, such as one containing a space, land here, so
                        // construction still succeeds with metrics carrying no server attributes.
                        Attributes.empty()
                    }
                    metrics = SemanticExporterMetrics(supplier, signal, componentId, attributes)
                }
                delegate = metrics
            }

            else -> throw IllegalStateException("Unhandled case: $version")
        }
    }

    /**
     * Kind 23: position, readByteString and skipField all cast the delegate back to this
     * MessageReader.
     */
    constructor(reader: MessageReader) {
        kind = 23
        delegate = reader
    }

    /**
     * Kind 6 starts the ArrayDeque pool that recycle fills, 18 the SizedPayload that writeTo
     * sends, and 22 a HashMap; every other kind builds a composite message info factory.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> this.delegate = ArrayDeque<Any>(0)
            18 -> this.delegate = SizedPayload()
            22 -> this.delegate = HashMap<Any?, Any?>()
            else -> {
                // Falls back to the empty factory when the descriptor-based factory is not available.
                val factory: MessageInfoFactory? = try {
                    // Looked up by reflection; any exception, including a missing class or a
                    // failed invoke, selects emptyInfoFactory.
                    Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance")
                        .invoke(null) as MessageInfoFactory?
                } catch (e: Exception) {
                    emptyInfoFactory
                }
                // The generated factory sits ahead of the reflected or fallback one in the array
                // handed to the composite.
                val factories = arrayOf<MessageInfoFactory?>(BaseInfoFactory.generated, factory)
                val composite = CompositeInfoFactory()
                composite.factories = factories
                this.delegate = Objects.requireNonNull(composite, "messageInfoFactory")
            }
        }
    }

    // Writes the length prefix first, then the payload body.
    @Throws(IOException::class)
    fun writeTo(stream: OutputStream) {
        val payload = delegate as SizedPayload
        val length = payload.length
        val adapter = MessageAdapter.intAdapter
        val bufferedSink = stream.sink().buffer()
        // The int adapter writes the length into a ReverseProtoWriter, which is then copied into
        // the buffered sink over the same stream.
        val writer = ReverseProtoWriter()
        adapter.encodeSized(writer, length)
        writer.writeTo(bufferedSink)
        // Pushes the prefix bytes into the stream before writeBody writes to that stream directly;
        // without it the prefix would stay buffered and the body would arrive first. The sink is
        // not closed, so the stream stays open.
        bufferedSink.emit()
        payload.writeBody(stream)
    }

    /**
     * Needs a Provider delegate whose value is a Context.
     */
    override fun get(): Any {
        // Each call reads the provider again and builds a new factory with fresh wall and uptime
        // clocks; nothing is cached between calls.
        val context = (delegate as Provider<*>).get() as Context
        return BackendContextFactory(
            context,
            WallTimeClock(),
            UptimeClock()
        )
    }

    /**
     * Synchronized on this, so concurrent recycles do not interleave on the ArrayDeque pool
     * created for kind 6.
     */
    @Synchronized
    fun recycle(parser: GifHeaderParser) {
        // Cleared before it is pooled, so a pooled parser carries no data from its last use.
        parser.clear()
        (delegate as ArrayDeque<Any>).offer(parser)
    }

    override fun toString(): String {
        return when (kind) {
            // Kinds 25 and 29 add their delegate to the text; any other kind prints the default
            // Object form.
            25 -> super.toString() + "{fragment=" + (delegate as Fragment) + "}"
            29 -> "ServiceLoaderComponentLoader{classLoader=" + (delegate as ClassLoader) + "}"
            else -> super.toString()
        }
    }

    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Uri, ParcelFileDescriptor> {
        // Passes this as the fetcher factory, so the built loader calls back into buildFetcher on
        // this same instance; the delegate must be an AssetManager.
        return AssetUriLoader(delegate as AssetManager, this)
    }

    override fun teardown() {
    }

    /**
     * Ignores delegate and uses the asset manager the loader supplies.
     */
    override fun buildFetcher(assetManager: AssetManager, filename: String): DataFetcher<ParcelFileDescriptor> {
        return FileDescriptorAssetPathFetcher(assetManager, filename)
    }

    /** Kind 29: the implementations of type that the delegate class loader's services name. */
    override fun <T> load(type: Class<T>): Iterable<T> {
        // ServiceLoader is lazy: providers are found and instantiated only while the returned
        // iterable is iterated, and each call creates a new loader.
        return ServiceLoader.load(type, delegate as ClassLoader)
    }

    @Throws(IOException::class)
    override fun readByte(): Short {
        // InputStream.read yields 0 to 255 or -1 at end, so the returned short is never negative;
        // end of stream throws EndOfFileException instead of returning -1.
        val read = (delegate as InputStream).read()
        if (read != -1) {
            return read.toShort()
        }
        throw HeaderReader.EndOfFileException()
    }

    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        // Big-endian: the first byte read is the high byte, so bytes 0x01 then 0x02 give 258; end
        // of stream on either byte throws.
        return readByte().toInt() shl 8 or readByte().toInt()
    }

    override fun accept(client: Any, taskSource: Any) {
        // Kind 15 sends the clear request under transaction code 4 with callback stub type 0; any
        // other kind sends the get request under code 2 with stub type 2. Both write the interface
        // token, the typed request and the callback binder in that order, and give the callback
        // the caller's task source.
        when (kind) {
            15 -> {
                val request = delegate as ClearRestoreCredentialRequest
                val serviceClient = client as RestoreCredentialClient
                val source = taskSource as TaskCompletionSource<Any?>
                val callback = RestoreCallbackStub(0, source)
                val service = serviceClient.getService() as RestoreCredentialServiceProxy
                val parcel: Parcel = service.obtainAndWriteInterfaceToken()
                parcel.writeTypedObject(request, 0)
                parcel.writeStrongInterface(callback)
                service.transactAndReadExceptionReturnVoid(4, parcel)
            }

            else -> {
                val request = delegate as GetRestoreCredentialRequest
                val serviceClient = client as RestoreCredentialClient
                val source = taskSource as TaskCompletionSource<Any?>
                val callback = RestoreCallbackStub(2, source)
                val service = serviceClient.getService() as RestoreCredentialServiceProxy
                val parcel: Parcel = service.obtainAndWriteInterfaceToken()
                parcel.writeTypedObject(request, 0)
                parcel.writeStrongInterface(callback)
                service.transactAndReadExceptionReturnVoid(2, parcel)
            }
        }
    }

    @Throws(IOException::class)
    fun position(): Long {
        // Returns the token from beginMessage; callers keep it and pass it to readByteString after
        // reading every field, as KeyValueAdapter.decode does. The token starts as an Int, so the
        // round trip through Long loses nothing.
        return (delegate as MessageReader).beginMessage().toLong()
    }

    @Throws(IOException::class)
    fun readByteString(token: Long): ByteString {
        return (delegate as MessageReader).endMessage(token.toInt())
    }

    /**
     * Takes the tag nextTag just returned, so the reader moves past that field's value.
     */
    @Throws(IOException::class)
    fun skipField(tag: Int) {
        (delegate as MessageReader).skipField(tag)
    }

    @Throws(IOException::class)
    override fun readFully(length: Int, buffer: ByteArray?): Int {
        // Loops because a single read may return fewer bytes than asked. Example: length 10 with 4
        // bytes left returns 4, and with none left it throws EndOfFileException; length 0 returns
        // 0 at once, since read starts at 0 rather than -1.
        var total = 0
        var read = 0
        while (total < length) {
            read = (delegate as InputStream).read(buffer, total, length - total)
            if (read == -1) {
                break
            }
            total += read
        }
        if (total == 0 && read == -1) {
            throw HeaderReader.EndOfFileException()
        }
        return total
    }

    @Throws(IOException::class)
    override fun skip(byteCount: Long): Long {
        val inputStream = delegate as InputStream
        // Negative counts skip nothing.
        if (byteCount < 0L) {
            return 0L
        }
        var remaining = byteCount
        while (remaining > 0L) {
            var skip = inputStream.skip(remaining)
            // InputStream.skip may return 0 without being at the end, so one byte is read to tell
            // the cases apart, and a successful read counts as one skipped byte. Example: skip(5)
            // with 3 bytes left returns 3.
            if (skip <= 0L) {
                if (inputStream.read() == -1) {
                    break
                }
                skip = 1L
            }
            remaining -= skip
        }
        return byteCount - remaining
    }

    override fun encode(value: Any): String {
        val stringWriter = StringWriter()
        try {
            // StringWriter itself does not throw IOException, so the catch only hides one raised
            // by the encoder; whatever was written before it is still returned.
            encode(value, stringWriter)
        } catch (ignored: IOException) {
        }
        return stringWriter.toString()
    }

    @Throws(IOException::class)
    override fun encode(value: Any, writer: Writer) {
        // A new encoder is built from the builder on every call, so later builder changes apply to
        // later calls.
        val dataEncoder = delegate as JsonDataEncoderBuilder
        // The built encoder closes and flushes, so the whole encoded value reaches the writer.
        dataEncoder.build().encode(value, writer)
    }

    override fun onAdLoaded() {
        // Stores the loaded ad in the cache's ads collection under the key's id; the delegate must
        // be a PendingAdLoad whose fields hold an AdCache, an AdKey and a LoadedAd.
        when (kind) {
            26 -> {
                val pending = delegate as PendingAdLoad
                (pending.cache as AdCache).ads.put(
                    (pending.key as AdKey).id, pending.ad as LoadedAd
                )
            }

            else -> {
                val pending = delegate as PendingAdLoad
                (pending.cache as AdCache).ads.put(
                    (pending.key as AdKey).id, pending.ad as LoadedAd
                )
            }
        }

    }

    @Synchronized
    fun clearPreferences() {
        // Needs the Storage delegate set by the context constructor, which the shared instance
        // from instance(context) has.
        val storage = delegate as Storage
        // The storage clears under its own lock, so the clear is serialized with other users of
        // the same storage.
        storage.clear()
    }

    /**
     * The reward item itself is not forwarded; the listener only learns that a reward was earned.
     */
    override fun onUserEarnedReward(reward: RewardItem) {
        (delegate as RewardedAdHolder).listener.onUserEarnedReward()
    }

    companion object {
        /**
         * Set once by instance(context); public and writable, so other code can replace or clear
         * it.
         */
        @JvmField
        var instance: ComponentHolder? = null

        /**
         * One shared fallback for every kind-default constructor whose reflective lookup fails.
         */
        @JvmField
        val emptyInfoFactory = BaseInfoFactory(1)

        /**
         * Results arrive through callback; nothing is returned.
         */
        @JvmStatic
        fun generateQueryInfo(
            context: Context,
            format: AdFormat,
            adRequest: AdRequest?,
            callback: QueryInfoGenerationCallback
        ) {
            // A null adRequest passes a null request.
            QueryInfo.generate(context, format, adRequest, callback)
        }

        @JvmStatic
        @Synchronized
        fun instance(context: Context): ComponentHolder {
            // Only the application context is stored, so the shared holder does not keep the
            // caller's context alive. After the first call, later contexts are ignored and the
            // same holder is returned.
            val applicationContext = context.applicationContext
            synchronized(ComponentHolder::class.java) {
                var holder = instance
                if (holder == null) {
                    // Kind 0 takes the Storage branch of the context constructor.
                    holder = ComponentHolder(applicationContext, 0)
                    instance = holder
                }
                return holder
            }
        }
    }
}

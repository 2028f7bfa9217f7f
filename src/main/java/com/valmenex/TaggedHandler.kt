/*
 * Gathers many unrelated callbacks and factories into one class: image loading, Play services
 * connection and credential calls, ad loading and measurement, and protobuf output. Instances
 * differ only by an integer type and an untyped payload, both set by the constructors. Each method
 * casts the payload to the type it needs, so an instance can only serve the methods whose expected
 * payload it was built with, and any other call fails with a ClassCastException. A few methods
 * also branch on type. Some methods work together on one payload, such as the stream constructor
 * with rewindAndGet and cleanup, or the sink constructor with the write methods.
 */
package com.valmenex

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Configuration
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.DataRewinder
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ByteArrayLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.BaseImplementation
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.tasks.TaskCompletionSource
import com.iab.omid.library.unity3d.adsession.DeviceCategory
import com.iab.omid.library.unity3d.adsession.OutputDeviceStatus
import com.squareup.wire.FieldEncoding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.channels.FileChannel
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.WeakHashMap
import okio.BufferedSink
import okio.ByteString
import org.json.JSONException
import org.json.JSONObject

class TaggedHandler :
	ModelLoaderFactory<Any, Any>, AssetUriLoader.AssetFetcherFactory<InputStream>, OnApplyWindowInsetsListener,
	RemoteCall<Any, Any>, DataRewinder<Any>, ClientState, Encoder<Any>, ChannelProvider, AdLoadedListener,
	OnUserEarnedRewardListener, ClientStateCallbacks, OnConnectionFailedListener, ConnectionCallbacks,
	CompositeClientCallbacks {

	/**
	 * Selects the default payload built by the single-int constructor and the branch taken in
	 * accept and build; onAdLoaded also branches on it but runs the same code either way.
	 */
	@JvmField
	val type: Int

	/**
	 * Holds the state for whichever role this instance plays; it stays null after the (type, flag)
	 * constructor, which never sets it.
	 */
	@JvmField
	var payload: Any? = null

	/**
	 * The boolean is not read; only the type is stored, and payload stays null.
	 */
	constructor(type: Int, isDefaultFraction: Boolean) {
		this.type = type
	}

	/**
	 * This is the only constructor that takes an arbitrary payload, so the client, holder, dialog,
	 * descriptor and ad payloads that later casts expect can only come in here.
	 */
	constructor(value: Any?, type: Int) {
		this.type = type
		payload = value
	}

	/**
	 * Type 19 keeps the prefixed string; a null value is appended as the text null rather than
	 * rejected.
	 */
	constructor(value: String?) {
		type = 19
		payload = "UnityScar" + value
	}

	/**
	 * Type 9 wraps the stream in a pooled buffered stream and marks it before any read, so a later
	 * reset returns to the first byte; cleanup hands the pooled buffer back.
	 */
	constructor(inputStream: InputStream, bytePool: ArrayPool) {
		type = 9
		val stream = RecyclableBufferedInputStream(inputStream, bytePool)
		this.payload = stream
		// Keeps up to 5 MiB readable again after a reset
		stream.mark(5242880)
	}

	/**
	 * Type 18 instances write through this sink in writeVarint32, writeVarint64, writeTag and
	 * writeBytes.
	 */
	constructor(sink: BufferedSink) {
		type = 18
		payload = sink
	}

	/**
	 * Builds a default payload per type: 7 gets an empty deque, 8 a nested type-15 handler, 12 a
	 * set whose entries are held weakly, 13 a hash set, and 15 a GlideUrl cache sized 500. Any
	 * other value gets DataConverter(0), so type 5 gets the converter that build hands to
	 * ByteArrayLoader.
	 */
	constructor(type: Int) {
		this.type = type
		when (type) {
			7 -> {
				payload = ArrayDeque<kotlin.Any>()
			}

			8 -> {
				payload = TaggedHandler(15)
			}

			12 -> {
				payload = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
			}

			13 -> {
				payload = HashSet<kotlin.Any>()
			}

			15 -> {
				payload = ModelCache<GlideUrl, GlideUrl>(500L)
			}

			else -> {
				payload = DataConverter(0)
			}
		}
	}

	// Writes the value as a base-128 varint, lowest seven bits first
	fun writeVarint64(value: Long) {
		var value = value
		val sink = payload as BufferedSink
		// Loops while any bit above the low seven remains; ushr shifts in zeros, so a negative
		// value ends after ten bytes. Example: 300 writes 0xAC (44 | 128), then 0x02.
		while ((value and 127L.inv()) != 0L) {
			sink.writeByte((value.toInt() and 127) or 128)
			value = value ushr 7
		}
		sink.writeByte(value.toInt())
	}

	override fun onConnected(bundle: Bundle?) {
	}

	/**
	 * Sends the payload request to the client's remote service in one binder transaction, with the
	 * task source wrapped in a callback stub. Type 10 writes the callback before the request and
	 * uses code 1. Any other type writes the request first and uses code 3, and the receiving side
	 * reads the parcel in that same order.
	 */
	override fun accept(t: Any, u: Any) {
		when (this.type) {
			10 -> {
				var request = this.payload as GetCredentialRequest
				var client = t as IdentityCredentialClient
				var resultSource = u as TaskCompletionSource<Any?>
				var callback = CredentialCallbackStub(resultSource)
				var service = client.getService() as IdentityCredentialServiceProxy
				var parcel = service.obtainAndWriteInterfaceToken()
				parcel.writeStrongInterface(callback)
				parcel.writeTypedObject(request, 0)
				service.transactAndReadExceptionReturnVoid(1, parcel)
			}

			else -> {
				var request = this.payload as CreateRestoreCredentialRequest
				var client = t as RestoreCredentialClient
				var resultSource = u as TaskCompletionSource<Any?>
				var callback = RestoreCallbackStub(1, resultSource)
				var service = client.getService() as RestoreCredentialServiceProxy
				var parcel = service.obtainAndWriteInterfaceToken()
				parcel.writeTypedObject(request, 0)
				parcel.writeStrongInterface(callback)
				service.transactAndReadExceptionReturnVoid(3, parcel)
			}
		}
	}

	/**
	 * Only valid for instances built by the stream constructor; releases the buffered stream's
	 * pooled buffer.
	 */
	override fun cleanup() {
		(this.payload as RecyclableBufferedInputStream).release()
	}

	/**
	 * Always throws, whatever call is passed in.
	 */
	override fun execute(call: BaseImplementation.ApiMethodImpl<*, *>): BaseImplementation.ApiMethodImpl<*, *> {
		throw IllegalStateException("GoogleApiClient is not connected yet.")
	}

	/**
	 * Resets to the mark placed at construction and returns the same stream object, so the next
	 * reader starts again from the first byte.
	 */
	override fun rewindAndGet(): Any {
		val stream = payload as RecyclableBufferedInputStream
		stream.reset()
		return stream
	}

	/**
	 * A stat size of -1 means the descriptor is not a regular file, so it is closed before
	 * throwing. Otherwise the channel comes from an auto-closing stream, which closes the
	 * descriptor along with it.
	 */
	override fun openChannel(): FileChannel {
		var parcelFileDescriptor = payload as ParcelFileDescriptor
		if (parcelFileDescriptor.getStatSize() == -1L) {
			parcelFileDescriptor.close()
			throw IllegalArgumentException("Not a file: " + parcelFileDescriptor)
		} else {
			return ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel()
		}
	}

	/**
	 * Under the client's lock, keeps the first non-null hint bundle and merges later ones into it;
	 * a null bundle never replaces or clears it. It then records success as the first result and
	 * lets checkCompletion act on the updated state.
	 */
	override fun onClientConnected(bundle: Bundle?) {
		val client = payload as CompositeApiClient
		client.lock.lock()
		try {
			if (client.connectionHint == null) {
				client.connectionHint = bundle
			} else if (bundle != null) {
				client.connectionHint!!.putAll(bundle)
			}
			client.firstResult = ConnectionResult.RESULT_SUCCESS
			CompositeApiClient.checkCompletion(client)
		} finally {
			client.lock.unlock()
		}
	}

	/**
	 * Disconnects every client in the holder, then sets the owner's scopes to an empty set; with
	 * no clients only the scope reset happens.
	 */
	override fun begin() {
		val holder = payload as ApiClientStateHolder

		for (apiClient in holder.clients.values) {
			(apiClient as Api.Client).disconnect()
		}

		holder.owner.scopes = Collections.emptySet()
	}

	/**
	 * Swaps in a new ConnectingState built from the holder's settings, starts it, then wakes every
	 * thread waiting on the holder's condition. All of this runs under the lock, so waiters see
	 * the new state when they reacquire it.
	 */
	override fun connect() {
		val holder = this.payload as ApiClientStateHolder
		holder.lock.lock()
		try {
			holder.state =
				ConnectingState(holder, holder.settings, holder.apiFlags, holder.availability, holder.clientBuilder, holder.lock, holder.context)
			holder.state.begin()
			holder.condition.signalAll()
		} finally {
			holder.lock.unlock()
		}
	}

	override fun onConnectionSuspended(cause: Int) {
	}

	/**
	 * Each call returns a new fetcher for the given asset path.
	 */
	override fun buildFetcher(assetManager: AssetManager, assetPath: String): DataFetcher<InputStream> {
		return StreamAssetPathFetcher(assetManager, assetPath)
	}

	/**
	 * While the second result is successful, calls alternate: the first suspension is forwarded to
	 * the callbacks and sets suspendForwarded, and the next clears it and goes to
	 * handleSuspension. If the second result is missing or unsuccessful, every suspension goes to
	 * handleSuspension.
	 */
	override fun onClientConnectionSuspended(cause: Int, flag: Boolean) {
		val client = payload as CompositeApiClient
		client.lock.lock()
		try {
			if (client.suspendForwarded || client.secondResult == null || !client.secondResult!!.isSuccess) {
				client.suspendForwarded = false
				CompositeApiClient.handleSuspension(client, cause, flag)
			} else {
				client.suspendForwarded = true
				client.callbacks.onConnectionSuspended(cause)
			}
		} finally {
			client.lock.unlock()
		}
	}

	/**
	 * Always returns true and changes nothing.
	 */
	override fun disconnect(): Boolean {
		return true
	}

	override fun onApiConnectionFailed(connectionResult: ConnectionResult?, api: Api<*>?, isOptional: Boolean) {
	}

	/**
	 * Copies the stream to the file through a 65536-byte buffer borrowed from the pool. Returns
	 * true only when the copy reached end of stream and the file was closed. An IOException yields
	 * false and is logged only when debug logging is on for the tag. The finally block closes the
	 * file again, ignoring errors, and always returns the buffer to the pool.
	 */
	override fun encode(data: Any, file: File, options: Options): Boolean {
		val inputStream = data as InputStream
		val bytePool = payload as ArrayPool

		val bArr: ByteArray = bytePool.get(65536, ByteArray::class.java)
		var success: Boolean = false

		var outputStreamRealized: FileOutputStream? = null
		try {
			outputStreamRealized = FileOutputStream(file)
			while (true) {
				val read = inputStream.read(bArr)
				if (read != -1) {
					outputStreamRealized.write(bArr, 0, read)
				} else {
					break
				}
			}

			outputStreamRealized.close()
			success = true
		} catch (e: IOException) {
			if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
				Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
			}
		} finally {
			if (outputStreamRealized != null) {
				try {
					outputStreamRealized.close()
				} catch (e: IOException) {
				}
			}
			bytePool.put(bArr)
		}
		return success
	}

	/**
	 * Records the failure as the first result under the lock and lets checkCompletion react, in
	 * the same way onClientConnected records success.
	 */
	override fun onClientConnectionFailed(connectionResult: ConnectionResult) {
		val client = this.payload as CompositeApiClient
		client.lock.lock()
		try {
			client.firstResult = connectionResult
			CompositeApiClient.checkCompletion(client)
		} finally {
			client.lock.unlock()
		}
	}

	/**
	 * Puts the loaded ad into the cache's ads map under the key's id; both type branches run
	 * identical code.
	 */
	override fun onAdLoaded() {
		when (this.type) {
			20 -> {
				var loadContext = this.payload as PendingAdLoad
				(loadContext.cache as AdCache)
					.ads.put((loadContext.key as AdKey).id, loadContext.ad as LoadedAd)
			}

			else -> {
				var loadContext = this.payload as PendingAdLoad
				(loadContext.cache as AdCache)
					.ads.put((loadContext.key as AdKey).id, loadContext.ad as LoadedAd)
			}
		}
	}

	/**
	 * Removes the callback registered for earlier insets before adding one for the new insets, so
	 * only the latest stays attached. The new callback also gets the dialog's current window. The
	 * insets are returned unchanged, so none are consumed here.
	 */
	override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
		val dialog = (this.payload as SheetDialog)
		val previousCallback = dialog.insetsCallback
		if (previousCallback != null) {
			dialog.behavior.removeBottomSheetCallback(previousCallback)
		}
		if (windowInsetsCompat != null) {
			dialog.insetsCallback = InsetsCallback(dialog.bottomSheet, windowInsetsCompat)
			dialog.insetsCallback!!.setWindow(dialog.getWindow())
			val bottomSheetBehavior = dialog.behavior
			val callback = dialog.insetsCallback
			// The behavior adds a callback only once.
			bottomSheetBehavior.addBottomSheetCallback(callback!!)
		}
		return windowInsetsCompat
	}

	/**
	 * Forwards the failure unchanged to the listener held as payload.
	 */
	override fun onConnectionFailed(connectionResult: ConnectionResult) {
		(this.payload as OnConnectionFailedListener).onConnectionFailed(connectionResult)
	}

	/**
	 * The reward item is not passed on; the holder's listener is only told that a reward was
	 * earned.
	 */
	override fun onUserEarnedReward(reward: RewardItem) {
		(this.payload as RewardedAdHolder).listener.onUserEarnedReward()
	}

	/**
	 * Picks a device category from the UI mode: normal gives MOBILE, television gives CTV, and any
	 * other mode or a missing UiModeManager gives OTHER. Only CTV reads the monitored output
	 * status, so noOutputDevice is true only for a television whose status is NOT_DETECTED. A JSON
	 * error is logged, and the object is still returned.
	 */
	fun buildDeviceStatus(view: View?): JSONObject {
		val json = OmidStateJson.create(0, 0, 0, 0)
		var deviceCategory = DeviceCategory.OTHER
		val uiModeManager = UiModeHolder.uiModeManager
		if (uiModeManager != null) {
			val currentModeType = uiModeManager.currentModeType
			if (currentModeType == Configuration.UI_MODE_TYPE_NORMAL) {
				deviceCategory = DeviceCategory.MOBILE
			} else if (currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
				deviceCategory = DeviceCategory.CTV
			}
		}

		val outputDeviceStatus = if (deviceCategory == DeviceCategory.CTV)
			OutputDeviceMonitor.status
		else
			OutputDeviceStatus.UNKNOWN
		try {
			json.put("noOutputDevice", outputDeviceStatus == OutputDeviceStatus.NOT_DETECTED)
		} catch (jSONException: JSONException) {
			Log.e("OMIDLIB", "Error with setting output device status", jSONException)
		}
		return json
	}

	/**
	 * Type 1 gives an AssetUriLoader that uses this same handler as its fetcher factory. Type 5
	 * gives a ByteArrayLoader over the payload converter. Any other type gives an
	 * HttpGlideUrlLoader over the nested handler's cache, which a type-8 instance holds.
	 */
	override fun build(factory: MultiModelLoaderFactory): ModelLoader<Any, Any> {
		return when (type) {
			1 -> AssetUriLoader(payload as AssetManager, this)
			5 -> ByteArrayLoader(
				payload as DataConverter
			)

			else -> HttpGlideUrlLoader((this.payload as TaggedHandler).payload as ModelCache<GlideUrl, GlideUrl>)
		} as ModelLoader<Any, Any>
	}

	override fun teardown() {
	}

	/**
	 * Relative corner sizes pass through untouched; any other size is wrapped with the negated
	 * stroke inset, so an inset of 2 gives AdjustedCornerSize(-2, size).
	 */
	fun ensureWrapped(cornerSize: CornerSize): CornerSize {
		return if (cornerSize is RelativeCornerSize) {
			cornerSize
		} else {
			AdjustedCornerSize(-((payload as ShapeStrokeSource).getStrokeInset()), cornerSize)
		}
	}

	/**
	 * A null string throws a NullPointerException; an empty one builds the request without an ad
	 * string, and any other sets it.
	 */
	fun buildAdRequest(adString: String?): AdRequest {
		if (adString!!.isEmpty()) {
			return createQueryBuilder().build()
		}
		return createQueryBuilder().setAdString(adString).build()
	}

	/**
	 * The payload must be another handler whose own payload is a String, which becomes the request
	 * agent. The builder also gets an AdMob adapter extras bundle with a fixed query type.
	 */
	fun createQueryBuilder(): AdRequest.Builder {
		val builder: AdRequest.Builder = AdRequest.Builder().setRequestAgent((payload as TaggedHandler).payload as String)
		val bundle = Bundle()
		bundle.putString("query_info_type", "requester_type_5")
		return builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
	}

	/**
	 * Reads the meta-data of the service component named by the payload class. A missing
	 * PackageManager, missing service info or unknown component leaves no bundle, logs a warning
	 * and returns an empty list. Otherwise, each key whose value is the registrar marker and which
	 * starts with the 31-character prefix yields the text after it, so the prefix followed by
	 * x.y.FooRegistrar gives "x.y.FooRegistrar".
	 */
	fun discoverRegistrars(context: Any?): List<String> {
		val context = context as Context
		val clazz = payload as Class<*>

		var bundle: Bundle? = null

		try {
			val packageManager = context.getPackageManager()
			if (packageManager == null) {
				Log.w("ComponentDiscovery", "Context has no PackageManager.")
			} else {
				val serviceInfo = packageManager.getServiceInfo(
					ComponentName(context, clazz),
					PackageManager.GET_META_DATA
				)
				if (serviceInfo == null) {
					Log.w("ComponentDiscovery", clazz.toString() + " has no service info.")
				} else {
					bundle = serviceInfo.metaData
				}
			}
		} catch (e: PackageManager.NameNotFoundException) {
			Log.w("ComponentDiscovery", "Application info not found.")
		}

		if (bundle == null) {
			Log.w(
				"ComponentDiscovery",
				"Could not retrieve metadata, returning empty list of registrars."
			)
			return Collections.emptyList<String>()
		} else {
			val arrayList = ArrayList<String>()
			for (key in bundle.keySet()) {
				if ("com.google.firebase.components.ComponentRegistrar" == bundle.get(key) && key.startsWith(
						"com.google.firebase.components:"
					)
				) {
					arrayList.add(key.substring(31))
				}
			}
			return arrayList
		}
	}

	/**
	 * A null ByteString throws before anything is written; otherwise its bytes go to the sink as
	 * they are, with no length prefix.
	 */
	fun writeBytes(byteString: ByteString?) {
		val sink = payload as BufferedSink
		sink.write(byteString!!)
	}

	/**
	 * Puts the field number above the low three bits and the protobuf wire type in them, then
	 * writes the result as a varint. Field 1 LENGTH_DELIMITED gives 10, one byte, while field 16
	 * VARINT gives 128, written as 0x80 0x01.
	 */
	fun writeTag(fieldNumber: Int, fieldEncoding: FieldEncoding?) {
		val value = when (fieldEncoding!!) {
			FieldEncoding.VARINT -> 0
			FieldEncoding.FIXED64 -> 1
			FieldEncoding.LENGTH_DELIMITED -> 2
			FieldEncoding.FIXED32 -> 5
		}
		writeVarint32((fieldNumber shl 3) or value)
	}

	// Writes the value as a base-128 varint, lowest seven bits first
	fun writeVarint32(v: Int) {
		var v = v
		val sink = payload as BufferedSink
		// Uses the same loop as the 64-bit form; a negative Int has its top bits set, so it takes
		// five bytes.
		while ((v and 127.inv()) != 0) {
			sink.writeByte((v and 127) or 128)
			v = v ushr 7
		}
		sink.writeByte(v)
	}

	companion object {
		@JvmStatic
		fun getTransports(networkCapabilities: NetworkCapabilities?): ArrayList<String> {
			val arrayList = ArrayList<String>()
			if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
				if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
					arrayList.add("wifi")
				}
				if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
					arrayList.add("ethernet")
				}
				if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					arrayList.add("vpn")
				}
				if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
					arrayList.add("mobile")
				}
				if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
					arrayList.add("bluetooth")
				}
				if (arrayList.isEmpty() && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
					arrayList.add("other")
				}
				if (arrayList.isEmpty()) {
					arrayList.add("none")
				}
			} else {
				arrayList.add("none")
			}
			return arrayList
		}
	}
}

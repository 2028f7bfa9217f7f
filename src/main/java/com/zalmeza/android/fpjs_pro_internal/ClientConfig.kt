/*
 * Assembles the client's collaborators inside one private constructor whose parameter defaults do
 * the work. Kotlin evaluates these defaults left to right, so each one can use the context and any
 * objects built earlier in the list. Ten system handles and strings are fetched through one method
 * that ReflectionCache finds by id. That method receives a lambda that does the actual fetch, and
 * its SafeResult is unwrapped by SafeResults.getOrDefault with null as the fallback. Four more
 * objects come from constructors resolved the same way. fingerprintFactory, sessionStore,
 * permissionChecker and itemStorage are each shared by later collaborators.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.HashMixer
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.SensorManager
import android.location.Geocoder
import android.location.LocationManager
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.os.Process
import android.os.UserManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.ranges.IntRange

/**
 * Client configuration built from defaults and optional overrides.
 */
internal class ClientConfig private constructor(
    var appContext: Context,
    val tags: List<String>,
    val name: String,
    val verbose: Boolean,
    val extras: List<Pair<String, String>>,
    var telemetryEnabled: Boolean,
    var timeoutMs: Long,
    // Each default below is produced by a runtime-resolved helper (cached by id);
    // a failed invocation rethrows its underlying cause.
    val userManager: UserManager? = SafeResults.getOrDefault(
        try {
            /**
             * The cached Method for id 1923807861 is reused when lookup finds it; only on a miss
             * does the run block compute its inputs and call resolve.
             */
            val method = ReflectionCache.lookup(1923807861) ?: run {
                // The name offset, key char and id offset are computed from framework calls on
                // fixed inputs. Every one of the ten fetch blocks then calls resolve with id
                // 1910726067, flag false, tag "D8871" and the same six-type signature.
                val nameOffset = Color.alpha(0) + 52
                val packed = ExpandableListView.getPackedPositionForGroup(0)
                // compareTo yields -1, 0 or 1, and Int.toChar keeps the low 16 bits, so a negative
                // result becomes a high char code instead of failing.
                val key = packed.compareTo(0L).toChar()
                val idOffset = 890 - ExpandableListView.getPackedPositionChild(0L)
                // The signature must match the invoke call below in count and order: long,
                // boolean, boolean, a Function1, int and an Object. The literal 7 is boxed to
                // Integer and unboxed by reflection to fit Integer.TYPE.
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.getSystemService(Context.USER_SERVICE) as? UserManager },
                7, null
            ) as SafeResult<UserManager?>
        } catch (e: Throwable) {
            // Method.invoke wraps anything the target throws in InvocationTargetException, so
            // rethrowing the cause surfaces the real failure. A throwable with no cause, such as a
            // ClassCastException from the SafeResult cast, is rethrown as is. Either way it leaves
            // the constructor, and getOrDefault never sees it.
            throw e.cause ?: e
        },
        null
    ),
    val sensorManager: SensorManager? = SafeResults.getOrDefault(
        try {
            // The lambda uses as?, so a null or differently typed service yields null instead of
            // throwing a cast error.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val nameOffset = 52 - View.combineMeasuredStates(0, 0)
                val key = (-1 - MotionEvent.axisFromString("")).toChar()
                // Process.getThreadPriority(0) reads the calling thread's priority, so this input
                // is taken on whatever thread constructs the config.
                val idOffset = ((Process.getThreadPriority(0) + 20) shr 6) + 891
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager },
                7, null
            ) as SafeResult<SensorManager?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    val packageManager: PackageManager? = SafeResults.getOrDefault(
        try {
            // The lambda needs no type check because Context.packageManager already has the
            // required type.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val nameOffset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 52
                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                // Subtracting 1 shifts the compare result's range to -2 through 0 before the char
                // conversion.
                val key = (timeout.compareTo(0L) - 1).toChar()
                val idOffset = View.combineMeasuredStates(0, 0) + 891
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.packageManager },
                7, null
            ) as SafeResult<PackageManager?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    val contentResolver: ContentResolver? = SafeResults.getOrDefault(
        try {
            // contentResolver is fetched here and is not used by any later default in this
            // constructor.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                val nameOffset = zoomTimeout.compareTo(0L) + 51
                val key = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                val idOffset = View.combineMeasuredStates(0, 0) + 891
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.contentResolver },
                7, null
            ) as SafeResult<ContentResolver?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    var connectivityManager: ConnectivityManager? = SafeResults.getOrDefault(
        try {
            // connectivityManager must stay above requestBuilder, whose default reads it. A
            // default can only refer to parameters declared before it, so moving this one lower
            // would stop that default compiling.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val nameOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 52
                val key = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                val idOffset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 891
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager },
                7, null
            ) as SafeResult<ConnectivityManager?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    val accountId: String? = SafeResults.getOrDefault(
        try {
            // The app's package name is fetched through the same helper and later handed to
            // PackageResolver together with packageManager.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val nameOffset = (ViewConfiguration.getJumpTapTimeout() shr 16) + 52
                val complexValue = TypedValue.complexToFloat(0)
                val key = complexValue.compareTo(0.0f).toChar()
                val idOffset = 891 - (ViewConfiguration.getScrollBarSize() shr 8)
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.packageName },
                7, null
            ) as SafeResult<String?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    var locationManager: LocationManager? = SafeResults.getOrDefault(
        try {
            // locationManager must precede sessionStore and wrapper, which both read it. If the
            // fetch falls back to null, they receive that null.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val nameOffset = Color.blue(0) + 52
                val key = Color.argb(0, 0, 0, 0).toChar()
                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val idOffset = 892 - timeout.compareTo(0L)
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager },
                7, null
            ) as SafeResult<LocationManager?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    var telephonyManager: TelephonyManager? = SafeResults.getOrDefault(
        try {
            // Among the later defaults, only handler (TelephonyHandler) reads telephonyManager.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val nameOffset = View.resolveSize(0, 0) + 52
                val key = (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                val idOffset = TextUtils.getOffsetAfter("", 0) + 891
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager },
                7, null
            ) as SafeResult<TelephonyManager?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    var geocoder: Geocoder? = SafeResults.getOrDefault(
        try {
            // Unlike the other lambdas, this one builds a new Geocoder instead of fetching an
            // existing service. The result goes to sessionStore alongside locationManager.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val nameOffset = 52 - Color.argb(0, 0, 0, 0)
                val key = (Process.myTid() shr 22).toChar()
                val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout()
                ReflectionCache.resolve(
                    nameOffset, key, 891 - (doubleTapTimeout shr 16), 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> Geocoder(appContext) },
                7, null
            ) as SafeResult<Geocoder?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    var countryCode: String? = SafeResults.getOrDefault(
        try {
            // The lambda reads the country of the locale in the resources configuration, and the
            // value later feeds CountryTimeSource.
            val method = ReflectionCache.lookup(1923807861) ?: run {
                val nameOffset = 52 - KeyEvent.keyCodeFromString("")
                val key = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                val maxVolume = AudioTrack.getMaxVolume()
                val idOffset = 892 - maxVolume.compareTo(0.0f)
                ReflectionCache.resolve(
                    nameOffset, key, idOffset, 1910726067, false, "D8871",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
                        Function1::class.java, Integer.TYPE, Any::class.java
                    )
                )
            }
            (method as Method).invoke(
                null, 0L, false, false,
                { _: Any? -> appContext.resources.configuration.locale.country },
                7, null
            ) as SafeResult<String?>
        } catch (e: Throwable) {
            throw e.cause ?: e
        },
        null
    ),
    val networkLayer: NetworkLayer = DefaultNetworkLayer(),
    val baseUrl: String = "2.12.0",
    val userAgent: String = KeyNames.Agent.value(),
    val retryRange: IntRange = RangeDefaults.defaultRange(),
    val retryPolicy: RetryPolicy = RetryPolicy(),
    val logger: DeviceSources = run {
        // args wraps the context in a one-element array for dispatch.
        val args = arrayOf<Any?>(appContext)
        // second and third are read before the call, and Kotlin evaluates call arguments left to
        // right. HashMixer.current() therefore runs in this order: second, third, then the first
        // and fourth arguments. If it returns a different value per call, moving these lines
        // changes which value lands in which position.
        val second = HashMixer.current()
        val third = HashMixer.current()
        // The cast to DeviceSources sits outside any try block, so a mismatch aborts construction
        // with a ClassCastException.
        SignalSourceFactory.dispatch(
            HashMixer.current(), second, third, HashMixer.current(), args, 1364862989, -1364862985
        ) as DeviceSources
    },
    val reportSink: SettingsSources = SignalSourceFactory.createSettingsSources(appContext),
    val payload: PayloadConfig = defaultSettings,
    val keyNames: KeyNames = keyNamesDefault,
    val requestBuilder: RequestBuilder = RequestBuilder(appContext, connectivityManager),
    val itemSource: ItemSource = ItemSource(),
    val styleHolder: Any = try {
        // A no-argument constructor is cached under id 1292084125. Because create always supplies
        // styleHolder, this default runs only for calls that omit it.
        val constructor = ReflectionCache.lookup(1292084125) ?: ReflectionCache.resolve(
            50 - View.MeasureSpec.getSize(0),
            (53197 - ImageFormat.getBitsPerPixel(0)).toChar(),
            (ViewConfiguration.getTapTimeout() shr 16) + 783, 1313473627, false, null,
            arrayOf<Class<*>>()
        )
        (constructor as Constructor<*>).newInstance()
    } catch (e: Throwable) {
        // Constructor.newInstance also wraps exceptions thrown by the constructor in
        // InvocationTargetException, so the cause is unwrapped the same way as for the method
        // calls.
        throw e.cause ?: e
    },
    var sessionStore: SessionStore = SessionStore(appContext, locationManager, geocoder),
    val wrapper: LocationCollector = LocationCollector(appContext, locationManager),
    val permissionChecker: PermissionChecker = PermissionChecker(appContext),
    val contextProvider: ContextProvider = ContextProvider(sessionStore, permissionChecker),
    val settings: SettingsHolder = SettingsHolder(sessionStore, permissionChecker, telemetryEnabled, timeoutMs),
    val handler: TelephonyHandler = TelephonyHandler(telephonyManager),
    val timeSource: TimeSource = CountryTimeSource(countryCode),
    var lookupStrings: LookupStrings = LookupStrings(),
    var sessionKey: String = KeyNames.Session.value(),
    var itemStorage: ItemStorage = ItemStorage(timeSource, sessionKey, lookupStrings),
    val signals: SignalCache = SignalCache(itemStorage),
    val marker: Any = try {
        // Same no-argument construction pattern as styleHolder, under id -465667789.
        val constructor = ReflectionCache.lookup(-465667789) ?: ReflectionCache.resolve(
            Color.red(0) + 52,
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            672 - (ViewConfiguration.getFadingEdgeLength() shr 16), -411574539, false, null,
            arrayOf<Class<*>>()
        )
        (constructor as Constructor<*>).newInstance()
    } catch (e: Throwable) {
        throw e.cause ?: e
    },
    var stateHolder: Any = try {
        // stateHolder must come before rateLimiter, whose constructor receives it. Because it is a
        // var, reassigning it later does not change the object rateLimiter was built with.
        val constructor = ReflectionCache.lookup(2139531633) ?: ReflectionCache.resolve(
            View.MeasureSpec.makeMeasureSpec(0, 0) + 57,
            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
            TextUtils.indexOf("", "") + 559, 2093944503, false, null,
            arrayOf<Class<*>>()
        )
        (constructor as Constructor<*>).newInstance()
    } catch (e: Throwable) {
        throw e.cause ?: e
    },
    val rateLimiter: Any = try {
        // rateLimiter's constructor takes one parameter whose class is itself resolved through
        // resolveClass. Both the class and the constructor must resolve for newInstance to run.
        val constructor = ReflectionCache.lookup(1982695747) ?: run {
            val nameOffset = 56 - View.resolveSize(0, 0)
            val capsMode = TextUtils.getCapsMode("", 0, 0)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val idOffset = fraction.compareTo(0.0f) + 616
            // The parameter class is cast to Class before resolve is called, so an unexpected
            // return from resolveClass fails here with a ClassCastException, which is rethrown
            // unchanged.
            val parameterTypes = arrayOf<Class<*>>(
                ReflectionCache.resolveClass(
                    57 - TextUtils.getCapsMode("", 0, 0),
                    View.resolveSizeAndState(0, 0, 0).toChar(),
                    View.combineMeasuredStates(0, 0) + 559
                ) as Class<*>
            )
            // capsMode, read above, becomes the key char here. The parameter-type lookup calls
            // getCapsMode again on the same inputs.
            ReflectionCache.resolve(
                nameOffset, (capsMode + 41094).toChar(), idOffset, 1969499781, false, null, parameterTypes
            )
        }
        (constructor as Constructor<*>).newInstance(stateHolder)
    } catch (e: Throwable) {
        // Failures thrown by rateLimiter's constructor are unwrapped and rethrown like the others,
        // and construction stops here.
        throw e.cause ?: e
    },
    var holder: ValueHolder = ValueHolder(),
    val tracker: Tracker = Tracker(holder),
    val cache: PackageResolver = PackageResolver(packageManager, accountId),
    var fingerprintFactory: FingerprintFactory = FingerprintFactory(),
    val sessionManager: SessionManager = SessionManager(fingerprintFactory),
    val probe: Probe = Probe(fingerprintFactory),
    val networkMonitor: NetworkMonitor = NetworkMonitor(fingerprintFactory, appContext),
    val secureStorage: SecureStorage = SecureStorage(fingerprintFactory),
) {
    // create maps its arguments by position: allowLocation lands in telemetryEnabled and
    // locationTimeoutMs in timeoutMs, and settings later receives both. verbose is fixed to false
    // and extras to an empty list. Every other field takes its default.
    companion object {
        /**
         * Builds a config from the caller's options. The four objects of classes that the package
         * names only in its hidden table (styleHolder, marker, stateHolder, rateLimiter) can't be
         * resolved here and are given as plain placeholders.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            appContext: Context,
            allowLocation: Boolean = false,
            locationTimeoutMs: Long = 5000L,
            tags: List<String> = emptyList(),
            name: String = "",
        ): ClientConfig = ClientConfig(
            appContext, tags, name, false, emptyList(), allowLocation, locationTimeoutMs,
            styleHolder = Any(), marker = Any(), stateHolder = Any(), rateLimiter = Any(),
        )

        /**
         * The payload default reads this field each time a config is built, so reassigning it
         * affects only configs created afterwards. Configs built while it is unchanged share the
         * same PayloadConfig object.
         */
        var defaultSettings: PayloadConfig = PayloadConfig(
            false, 1500L, 30, 5000, false, 1500L, 30, 5000, true, true, 100L, 1, false, true
        )
        /**
         * keyNames follows the same rule: it gets Standard unless this field is reassigned before
         * a config is built.
         */
        var keyNamesDefault: KeyNames = KeyNames.Standard
    }
}

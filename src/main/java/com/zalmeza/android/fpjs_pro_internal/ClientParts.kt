package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

// The components that ClientConfig builds for the client.

interface NetworkLayer

class DefaultNetworkLayer : NetworkLayer

object RangeDefaults {
    fun defaultRange(): IntRange = 1..100
}

class RetryPolicy

class TelephonyHandler(val telephonyManager: TelephonyManager?)

class ValueHolder

class Tracker(val holder: ValueHolder)

class FingerprintFactory

class SessionManager(val factory: FingerprintFactory)

class Probe(val factory: FingerprintFactory) {
    enum class Status { Active, Inactive }
}

class NetworkMonitor(val factory: FingerprintFactory, val context: Context)

class SecureStorage(val factory: FingerprintFactory)

/** The location side: the context, its location manager and geocoder. */
class SessionStore(val context: Context, val locationManager: LocationManager?, val geocoder: Geocoder?)

internal class ContextProvider(val sessionStore: SessionStore, val permissionChecker: PermissionChecker)

/** Whether location may be collected, and how long a fix may take. */
internal class SettingsHolder(
    val sessionStore: SessionStore,
    val permissionChecker: PermissionChecker,
    val allowLocation: Boolean,
    val locationTimeoutMs: Long,
)

/** Remote-config settings; valid turns on the certificate-chain signal. */
class PayloadConfig(
    val a: Boolean, val b: Long, val c: Int, val d: Int, val e: Boolean, val f: Long, val g: Int,
    val h: Int, val valid: Boolean, val j: Boolean, val k: Long, val l: Int, val m: Boolean, val n: Boolean,
)

interface PayloadSource {
    fun resolve(): PayloadConfig
}

interface Resolver {
    fun lookup(key: String): Outcome<Any?, Any?>
}

interface PayloadDecoder {
    fun decode(bytes: ByteArray, fallback: PayloadConfig): Outcome<Any?, Any?>

    class Decoded(val payload: PayloadConfig)
}

/** An input device's name and descriptor. */
class RequestPayload(private val name: String, private val descriptor: String) {
    fun header(): String = name

    companion object {
        // Merged accessor: key + keyOffset picks the member (0: name, 1: descriptor).
        @JvmStatic
        fun dispatch(salt1: Int, key: Int, salt2: Int, args: Array<Any?>, salt3: Int, salt4: Int, keyOffset: Int): Any? {
            val payload = args[0] as RequestPayload
            return if (key + keyOffset == 1) payload.descriptor else payload.name
        }
    }
}

/** A named string value. */
class DataItem(private val name: String, private val value: String) {
    companion object {
        // Merged accessor: key + keyOffset picks the member (1: name, 0: value).
        @JvmStatic
        fun decode(args: Array<Any?>, salt1: Int, key: Int, salt2: Int, salt3: Int, salt4: Int, keyOffset: Int): Any? {
            val item = args[0] as DataItem
            return if (key + keyOffset == 1) item.name else item.value
        }
    }
}

/** The seven states that ThreadStateMapper codes as 0 to 6, in that order. */
enum class al { setTopP6481, component9, component5, vD14832N6715, N14263A23323, setPivotYN16904, D8871 }

/** Meta data of a location reading: the provider it came from and the time it was allowed. */
class LocationMeta(@JvmField val provider: String?, @JvmField val timeoutMs: Long)

/*
 * Robolectric tests for the signals a visitor-id request carries to the HTTPS fingerprint server
 * started for each test. request builds a client from a ClientConfig, waits for the response, and
 * returns the signals object of the last recorded body. Each signal there is an object whose s
 * field holds the status and v the value, read through the status and value extensions. Tests
 * first shape the device (Android id, input devices, location permission and fix), then check
 * statuses and values.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.Context
import android.hardware.input.InputManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import com.zalmeza.android.fpjs_pro.FingerprintServer
import com.zalmeza.android.fpjs_pro.FingerprintTesting
import com.zalmeza.android.fpjs_pro.ZalmeZaFactory
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInputDevice

@RunWith(RobolectricTestRunner::class)
class SignalsRequestTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: FingerprintServer

    @Before
    fun start() {
        server = FingerprintTesting.startServer()
    }

    @After
    fun stop() = server.stop()

    private fun request(config: ClientConfig): JSONObject {
        var answer: ZalmeZaProResponse? = null
        // waitFor idles the main looper until the success callback sets answer; only then is the
        // last recorded body read.
        ZalmeZaFactory.createInstance(app, config).getVisitorId({ answer = it })
        FingerprintTesting.waitFor { answer != null }
        return server.received.last().getJSONObject("signals")
    }

    private fun JSONObject.status(key: String) = getJSONObject(key).getString("s")

    private fun JSONObject.value(key: String) = getJSONObject(key).get("v")

    @Test
    fun oneRequestCarriesTheDeviceSignals() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        val inputManager = app.getSystemService(Context.INPUT_SERVICE) as InputManager
        shadowOf(inputManager).addInputDevice(ShadowInputDevice.makeInputDeviceNamed("Test Gamepad"))
        val signals = request(ClientConfig.create(app))
        assertEquals("9774d56d682e549c", signals.value("androidId"))
        // Each of these sources must report Collected. The key is passed as the assertion message,
        // so a failure names the source.
        for (key in listOf("model", "manufacturer", "abi", "processorCount", "totalMemory", "totalStorage", "sensors",
                "fileTimestamps", "EventListKey", "defaultKey", "certificateChain")) {
            assertEquals(key, "Collected", signals.status(key))
        }
        val cpu = signals.value("cpuInfo") as JSONObject
        assertTrue(cpu.has("DataKey") && cpu.has("BaseKey") && cpu.has("CumulativeKey"))
        // When the config does not ask for location, the key is absent altogether. This differs
        // from the NotCollected status sent when location is asked for without permission.
        assertFalse(signals.has("location"))
        val devices = signals.value("inputDevices") as JSONArray
        assertTrue((0 until devices.length()).any { devices.getJSONObject(it).optString("HeaderKey") == "Test Gamepad" })
        // A source that throws (a file that isn't there) is marked failed; the others still arrive.
        assertEquals("Failed", signals.status("fileText"))
    }

    @Test
    fun locationArrivesWhenAskedForAndGranted() {
        // Location needs the config flag (the second argument true) and the fine-location
        // permission, plus a fix from an enabled GPS provider stamped with the current time and
        // elapsed realtime.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5; longitude = -0.12; time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        val location = request(ClientConfig.create(app, true)).value("location") as JSONObject
        // The value joins latitude and longitude with a comma, so 51.5 and -0.12 give
        // "51.5,-0.12".
        assertEquals("51.5,-0.12", location.getString("getXH31455"))
    }

    @Test
    fun locationIsNotCollectedWithoutPermission() {
        // When asked for but not granted, location is sent with status NotCollected instead of
        // being left out.
        assertEquals("NotCollected", request(ClientConfig.create(app, true)).status("location"))
    }

    @Test
    fun historyKeepsEarlierRequests() {
        val config = ClientConfig.create(app)
        request(config)
        request(config)
        // A missing MapKey counts as size 0, so a first request with no history still compares.
        // The second request's history holds one more entry than the first.
        val sizes = server.received.map { it.getJSONObject("history").optJSONObject("MapKey")?.getInt("SizeKey") ?: 0 }
        assertEquals(sizes[0] + 1, sizes[1])
    }
}

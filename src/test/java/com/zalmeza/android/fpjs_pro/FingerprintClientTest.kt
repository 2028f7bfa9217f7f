/*
 * Robolectric tests for the fingerprint path from the offer wall bridge to the backend. start
 * launches two local servers, the offer wall backend and the HTTPS fingerprint server, and
 * initialises the SDK. It also marks the active network as having internet and builds an
 * OfferWallBridge on a live PlaytimeOfferWallActivity. getFingerprintId obtains a visitor id from
 * the fingerprint server. It then posts that id with the two caller values and a request id to the
 * backend, and sent reads back the recorded bodies.
 */
package com.zalmeza.android.fpjs_pro

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.valmenex.activity.OfferWallBridge
import com.valmenex.activity.OfferWallTesting
import com.valmenex.activity.PlaytimeOfferWallActivity
import com.valmenex.server.OfferWallServer
import com.zalmeza.android.fpjs_pro_internal.ClientConfig
import com.zalmeza.android.fpjs_pro_internal.RequestBuilder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FingerprintClientTest {
    private lateinit var backend: OfferWallServer
    private lateinit var server: FingerprintServer
    private lateinit var bridge: OfferWallBridge
    private val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun start() {
        // FingerprintTesting.startServer also sets the default TLS socket factory and the endpoint
        // property, so both are in place before initialise runs.
        backend = OfferWallTesting.startServer()
        server = FingerprintTesting.startServer()
        OfferWallTesting.initialise()
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        bridge = OfferWallBridge(Robolectric.buildActivity(PlaytimeOfferWallActivity::class.java).setup().get())
    }

    @After
    fun stop() {
        server.stop()
        backend.stop()
    }

    /**
     * Each call parses the recorded bodies anew, so polling sent() always sees the latest count.
     */
    private fun sent() = backend.received("fingerprint").map { JSONObject(it) }

    @Test
    fun getFingerprintIdPostsTheFourValues() {
        bridge.getFingerprintId("1", "token-a")
        FingerprintTesting.waitFor { sent().size == 1 }
        val report = sent()[0]
        assertEquals("1", report.getString("google_ad_id_opted_out"))
        assertEquals("token-a", report.getString("play_integrity_token"))
        // visitor_id must equal the id the fingerprint server derives from the signals it actually
        // received.
        assertEquals(FingerprintServer.visitorId(server.received[0].getJSONObject("signals")), report.getString("visitor_id"))
        assertEquals(36, report.getString("request_id").length)
    }

    @Test
    fun twiceOnOneDeviceGivesOneVisitorAndTwoRequests() {
        bridge.getFingerprintId("0", "t")
        FingerprintTesting.waitFor { sent().size == 1 }
        bridge.getFingerprintId("0", "t")
        FingerprintTesting.waitFor { sent().size == 2 }
        // The same device signals give the same visitor id, while each request gets a new request
        // id.
        val (first, second) = sent()
        assertEquals(first.getString("visitor_id"), second.getString("visitor_id"))
        assertNotEquals(first.getString("request_id"), second.getString("request_id"))
    }

    @Test
    fun offlineToastsAndSendsNothing() {
        // With no active network, the bridge shows a toast and nothing reaches the backend.
        shadowOf(cm).setActiveNetworkInfo(null)
        bridge.getFingerprintId("0", "t")
        FingerprintTesting.waitFor { ShadowToast.getTextOfLatestToast() == "No internet connection" }
        assertEquals(0, sent().size)
    }

    @Test
    fun serverErrorReachesTheErrorListener() {
        // An unknown path on the fingerprint server makes the request fail, so only the error
        // callback should fire. The success callback throws to fail the test if it is reached.
        System.setProperty(RequestBuilder.ENDPOINT_PROPERTY, server.baseUrl() + "missing")
        var error: Throwable? = null
        val app = RuntimeEnvironment.getApplication()
        ZalmeZaFactory.createInstance(app, ClientConfig.create(app)).getVisitorId({ throw AssertionError("answered") }, { error = it })
        FingerprintTesting.waitFor { error != null }
        assertEquals(0, sent().size)
    }
}

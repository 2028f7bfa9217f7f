/*
 * Robolectric tests that take MainActivity through lifecycle changes and check that analytics
 * stores the resulting activity events as batches in the event_records table and posts them to a
 * MockWebServer. The server's URL reaches the app through the system property named by
 * RetrofitHolder.EVENTS_URL_SETTING, which the @Before step sets before any test builds the
 * activity. The dispatcher reads the volatile serverDown flag, so each test decides whether
 * uploads fail or succeed. rows and waitForRows poll the database because storing and uploading
 * happen off the test thread. After each test the server stops, the property is cleared and the
 * database is closed.
 */
package com.alvarel.caterpillar.analytics

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rewardqueen.app.MainActivity
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsInitializerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built on first use, so whichever of rows or stopEventsServer runs first opens it.
     */
    private val db by lazy { BatchedEventDatabase.build(app) }
    private val server = MockWebServer()

    /**
     * Volatile because the server's own thread reads it in dispatch while the test thread writes
     * it. It starts true, so uploads fail unless a test clears it.
     */
    @Volatile
    private var serverDown = true

    // The events of MainActivity started, recreated and paused: ten, so one full batch.
    private val expected = listOf("created", "started", "resumed", "paused", "stopped", "destroyed", "created",
        "started", "resumed", "paused").map { "activity_$it" }.sorted()

    @Before
    fun startEventsServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (serverDown) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) else MockResponse()
        }
        server.start()
        // The base URL ends in a slash, as Retrofit needs for relative paths; sendEvents then
        // posts to /v1/events.
        System.setProperty(RetrofitHolder.EVENTS_URL_SETTING, server.url("/v1/").toString())
    }

    @After
    fun stopEventsServer() {
        server.shutdown()
        System.clearProperty(RetrofitHolder.EVENTS_URL_SETTING)
        db.close()
    }

    private fun rows(): List<String> {
        // Sorting by id puts the first stored batch at index 0 and later ones after it, which the
        // first test relies on.
        val cursor = db.openHelper.readableDatabase.query("SELECT events_json FROM event_records ORDER BY id")
        // generateSequence ends at the first null, which is when moveToNext returns false, and use
        // closes the cursor afterwards.
        return cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    private fun waitForRows(count: Int): List<String> {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to 10 s until exactly count rows exist. On timeout it returns
        // whatever is there, so the caller's assertion reports the real rows instead of hanging.
        while (rows().size != count && System.currentTimeMillis() < end) Thread.sleep(50)
        return rows()
    }

    private fun assertMainActivityEventsOnce(events: List<JsonObject>) {
        // Sorting both lists checks only how often each event name occurs, such as created twice,
        // and ignores order within the batch.
        assertEquals(expected, events.map { it["event"].asString }.sorted())
        // screen_class must be the class name with the app's package and dot removed; for example,
        // package a.b and class a.b.MainActivity give MainActivity.
        assertEquals(setOf(MainActivity::class.java.name.removePrefix(app.packageName + ".")),
            events.map { it["params"].asJsonObject["screen_class"].asString }.toSet())
        // All events share one sid, so recreating the activity does not change the session id.
        assertEquals(1, events.map { it["sid"].asString }.toSet().size)
    }

    @Test
    fun appStartStoresEachActivityEventOnceAndKeepsThemWhileTheServerIsDown() {
        // setup runs create, start and resume; recreate destroys the activity and brings it back
        // to resumed; pause adds the tenth event.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().pause()
        // Ten events fill one batch, so a row appears without waiting for the 3 s timer.
        val full = waitForRows(1)
        assertEquals(1, full.size)
        assertMainActivityEventsOnce(JsonParser.parseString(full[0]).asJsonArray.map { it.asJsonObject })
        main.stop()
        // One more event: stored alone after 3 s without events. Both uploads fail, so both rows stay.
        val stored = waitForRows(2)
        assertEquals("activity_stopped", JsonParser.parseString(stored[1]).asJsonArray.single().asJsonObject["event"].asString)
        // Each stored row leads to one upload attempt, and both are refused. Waiting for two
        // recorded requests proves both attempts were made.
        repeat(2) { assertNotNull(server.takeRequest(10, TimeUnit.SECONDS)) }
        Thread.sleep(500)
        // Half a second after both failures the rows are unchanged, so a failed upload deletes
        // nothing.
        assertEquals(stored, rows())
    }

    @Test
    fun storedBatchIsPostedEncryptedAndItsRowsDeleted() {
        // Cleared before the activity exists, so the first upload already succeeds.
        serverDown = false
        Robolectric.buildActivity(MainActivity::class.java).setup().recreate().pause()
        val end = System.currentTimeMillis() + 10_000
        var payload: JsonObject? = null
        // Apps of earlier tests may still post their last batches here; this app's has these ten events.
        while (payload == null && System.currentTimeMillis() < end) {
            // The body holds hex strings iv and payload. If no request arrives within 10 s, the !!
            // makes the test fail.
            val body = JsonParser.parseString(server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()).asJsonObject
            val sent = JsonParser.parseString(decrypt(app.packageName, body["iv"].asString, body["payload"].asString)).asJsonObject
            // Only the upload whose sorted event names match the ten expected is kept; other
            // uploads are decrypted and skipped.
            if (sent["events"].asJsonArray.map { it.asJsonObject["event"].asString }.sorted() == expected) payload = sent
        }
        assertEquals(app.packageName, payload!!["pn"].asString)
        assertEquals(java.util.TimeZone.getDefault().id, payload["tz"].asString)
        assertMainActivityEventsOnce(payload["events"].asJsonArray.map { it.asJsonObject })
        // After a successful post the stored rows are deleted, so the table is polled until it is
        // empty.
        assertEquals(emptyList<String>(), waitForRows(0))
    }
}

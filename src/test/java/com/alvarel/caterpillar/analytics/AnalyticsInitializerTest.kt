package com.alvarel.caterpillar.analytics

import android.app.Activity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsInitializerTest {
    private fun rows(init: AnalyticsInitializer): List<String> {
        val cursor = init.analytics.db.openHelper.readableDatabase
            .query("SELECT events_json FROM event_records ORDER BY id")
        return cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    private fun waitForRows(init: AnalyticsInitializer, count: Int): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (rows(init).size < count && System.currentTimeMillis() < end) Thread.sleep(50)
        return rows(init)
    }

    @Test
    fun activityEventsAreBatchedByTenOrAfterQuietAndStored() {
        Robolectric.buildActivity(Activity::class.java).setup() // warm-up, so that the events below come quickly
        val init = AnalyticsInitializer(RuntimeEnvironment.getApplication())
        Thread.sleep(300) // start() subscribes to the batches
        val first = Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        val second = Robolectric.buildActivity(Activity::class.java).setup().pause()
        // Ten events so far: one full batch, stored at once.
        assertEquals(1, waitForRows(init, 1).size)
        second.stop()
        // One more event: stored after 3 s without events, then nothing more.
        val stored = waitForRows(init, 2)
        Thread.sleep(3500)
        assertEquals(stored, rows(init))
        val batches = stored.map { JsonParser.parseString(it).asJsonArray }
        assertEquals(listOf(10, 1), batches.map { it.size() })
        val events = batches.flatten().map { it.asJsonObject }
        assertEquals(
            listOf("created", "started", "resumed", "paused", "stopped", "destroyed", "created", "started",
                "resumed", "paused", "stopped").map { "activity_$it" }.sorted(),
            events.map { it["event"].asString }.sorted()
        )
        assertEquals(setOf(first.get().localClassName), events.map { it["params"].asJsonObject["screen_class"].asString }.toSet())
    }
}

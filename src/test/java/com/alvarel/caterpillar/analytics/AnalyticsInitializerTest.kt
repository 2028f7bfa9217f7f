package com.alvarel.caterpillar.analytics

import android.app.Activity
import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase
import com.google.gson.JsonParser
import com.rewardqueen.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsInitializerTest {
    private val db by lazy { BatchedEventDatabase.build(RuntimeEnvironment.getApplication()) }

    private fun rows(): List<String> {
        val cursor = db.openHelper.readableDatabase.query("SELECT events_json FROM event_records ORDER BY id")
        return cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    private fun waitForRows(count: Int): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (rows().size < count && System.currentTimeMillis() < end) Thread.sleep(50)
        return rows()
    }

    @Test
    fun appActivityEventsAreBatchedByTenOrAfterQuietAndStored() {
        Robolectric.buildActivity(Activity::class.java).setup() // warm-up, so that the events below come quickly
        // The app's start registers the logger in MainActivity's creation, after that activity's own created event.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        val other = Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        // Ten events so far: one full batch, stored at once.
        assertEquals(1, waitForRows(1).size)
        main.destroy()
        // One more event: stored after 3 s without events, then nothing more.
        val stored = waitForRows(2)
        Thread.sleep(3500)
        assertEquals(stored, rows())
        val batches = stored.map { JsonParser.parseString(it).asJsonArray }
        assertEquals(listOf(10, 1), batches.map { it.size() })
        val events = batches.flatten().map { it.asJsonObject }
        assertEquals(
            listOf("started", "resumed", "paused", "stopped", "destroyed", "created", "started", "resumed", "paused",
                "stopped", "destroyed").map { "activity_$it" }.sorted(),
            events.map { it["event"].asString }.sorted()
        )
        assertEquals(
            setOf(main.get().localClassName, other.get().localClassName),
            events.map { it["params"].asJsonObject["screen_class"].asString }.toSet()
        )
        db.close()
    }
}

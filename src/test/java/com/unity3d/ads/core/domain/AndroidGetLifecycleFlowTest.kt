/*
 * Checks that AndroidGetLifecycleFlow registers activity lifecycle callbacks while it is
 * collected. It should emit one LifecycleEvent subtype per callback in order and unregister when
 * collection is cancelled. CountingApplication is installed through @Config and tracks
 * registrations minus unregistrations, so the test can see both.
 */
package com.unity3d.ads.core.domain

import android.app.Activity
import android.app.Application
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class CountingApplication : Application() {
    /**
     * A net count: registering adds one and unregistering subtracts one, so 0 after cancellation
     * means every callback this flow added was removed.
     */
    var registered = 0

    override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        registered++
        super.registerActivityLifecycleCallbacks(callback)
    }

    override fun unregisterActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        registered--
        super.unregisterActivityLifecycleCallbacks(callback)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = CountingApplication::class)
class AndroidGetLifecycleFlowTest {
    @Test
    fun collectingYieldsActivityEventsInOrderAndUnregistersAtTheEnd() = runBlocking {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as CountingApplication
        val events = mutableListOf<LifecycleEvent>()
        val collection = launch { AndroidGetLifecycleFlow(app)().collect { events.add(it) } }
        // The activity is built only after registration, so no lifecycle event is emitted before
        // the flow listens.
        withTimeout(5000) { while (app.registered == 0) delay(10) }
        val controller = Robolectric.buildActivity(Activity::class.java).create().start().resume().pause().stop().destroy()
        // Six callbacks are expected, one per lifecycle step; withTimeout fails the test if fewer
        // arrive within 5 s.
        withTimeout(5000) { while (events.size < 6) delay(10) }
        assertEquals(
            listOf("Created", "Started", "Resumed", "Paused", "Stopped", "Destroyed"),
            events.map { it::class.simpleName }
        )
        // The first event's activity must be the very instance the controller built.
        assertSame(controller.get(), events[0].activity.get())
        collection.cancel()
        // join waits for the cancelled collection to finish, so its unregistration has happened
        // before the count is checked.
        collection.join()
        assertEquals(0, app.registered)
    }
}

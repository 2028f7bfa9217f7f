/*
 * Forwards Android activity lifecycle callbacks to a logging function, sending one named event per
 * step with the activity's localClassName under "screen_class". The callbacks fire only once this
 * is registered with an Application, and it keeps no state besides the function.
 */
package com.alvarel.caterpillar.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleLogger(logEvent: EventLogger) : Application.ActivityLifecycleCallbacks {
    /**
     * The callbacks call this function synchronously, so a slow logger delays each lifecycle step.
     */
    @JvmField
    val logEvent: (String, Bundle) -> Unit = logEvent

    /**
     * Each handler builds a fresh Bundle, so no two events share data, and savedInstanceState is
     * never read.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logEvent(
            "activity_created",
            Bundle().apply { putString("screen_class", activity.localClassName) }
        )
    }

    override fun onActivityStarted(activity: Activity) {
        logEvent(
            "activity_started",
            Bundle().apply { putString("screen_class", activity.localClassName) }
        )
    }

    override fun onActivityResumed(activity: Activity) {
        logEvent(
            "activity_resumed",
            Bundle().apply { putString("screen_class", activity.localClassName) }
        )
    }

    override fun onActivityPaused(activity: Activity) {
        logEvent(
            "activity_paused",
            Bundle().apply { putString("screen_class", activity.localClassName) }
        )
    }

    override fun onActivityStopped(activity: Activity) {
        logEvent(
            "activity_stopped",
            Bundle().apply { putString("screen_class", activity.localClassName) }
        )
    }

    /**
     * Saving state logs no event, so a full activity lifetime produces six event names.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // nothing to do
    }

    override fun onActivityDestroyed(activity: Activity) {
        logEvent(
            "activity_destroyed",
            Bundle().apply { putString("screen_class", activity.localClassName) }
        )
    }

}

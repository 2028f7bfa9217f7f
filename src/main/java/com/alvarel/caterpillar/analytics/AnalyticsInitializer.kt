/*
 * Builds the analytics object, routes lifecycle logging to its logEvent, then starts it in an IO
 * coroutine so the constructor doesn't wait.
 */
package com.alvarel.caterpillar.analytics

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnalyticsInitializer(applicationContext: Context) {
    private val analytics = IAnalyticsImpl(applicationContext)

    /**
     * This cast throws ClassCastException unless the context passed in is the Application itself.
     */
    init {
        (applicationContext as Application)
            .registerActivityLifecycleCallbacks(ActivityLifecycleLogger(analytics::logEvent))
        CoroutineScope(Dispatchers.IO).launch { IAnalyticsImplStartLambda(analytics)() }
    }
}

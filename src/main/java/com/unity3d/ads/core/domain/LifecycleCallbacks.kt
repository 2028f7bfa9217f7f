package com.unity3d.ads.core.domain

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valmenex.ChannelFlowProducer
import com.valmenex.ChannelFlowScope
import com.valmenex.launch
import java.lang.ref.WeakReference

/**
 * Forwards each activity lifecycle callback to scope.launch instead of handling it inline. Each
 * handler receives the scope and the activity.
 */
internal class LifecycleCallbacks(private val scope: ChannelFlowScope) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        scope.launch { activityCreated(scope, activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) {
        scope.launch { activityStarted(scope, activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        scope.launch { activityResumed(scope, activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        scope.launch { activityPaused(scope, activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        // Pushes the event into the channel backing the lifecycle flow
        scope.launch { (scope as ChannelFlowProducer).channel.send(LifecycleEvent.Stopped(WeakReference(activity))) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        scope.launch { activitySaveInstanceState(scope, activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        scope.launch { activityDestroyed(scope, activity) }
    }
}

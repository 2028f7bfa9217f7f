/*
 * Turns Android activity lifecycle callbacks into LifecycleEvent values sent into a coroutine
 * ProducerScope, which backs a lifecycle flow. Each callback launches a coroutine on that scope
 * and returns at once, so the callback thread never waits while the send suspends. Each event
 * holds the activity through a WeakReference, so a queued event does not keep the activity from
 * being garbage collected.
 */
package com.unity3d.ads.core.domain

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Each override only launches a send on the scope it was built with, so events stop being produced
 * once that scope's producer is closed or cancelled.
 */
internal class LifecycleCallbacks(private val scope: ProducerScope<LifecycleEvent>) :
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

    /**
     * Unlike the other callbacks, this one sends through scope.channel inline rather than through
     * a helper; ProducerScope's own send goes to that same channel, so both reach the same
     * consumer.
     */
    override fun onActivityStopped(activity: Activity) {
        // Pushes the event into the channel backing the lifecycle flow
        scope.launch { scope.channel.send(LifecycleEvent.Stopped(WeakReference(activity))) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        scope.launch { activitySaveInstanceState(scope, activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        scope.launch { activityDestroyed(scope, activity) }
    }
}

/**
 * The helpers below differ only in the LifecycleEvent subtype they build; savedInstanceState is
 * forwarded as given, and it is null when the activity starts fresh.
 */
private suspend fun activityCreated(scope: ProducerScope<LifecycleEvent>, activity: Activity, savedInstanceState: Bundle?) =
    scope.send(LifecycleEvent.Created(WeakReference(activity), savedInstanceState))

private suspend fun activityStarted(scope: ProducerScope<LifecycleEvent>, activity: Activity) =
    scope.send(LifecycleEvent.Started(WeakReference(activity)))

private suspend fun activityResumed(scope: ProducerScope<LifecycleEvent>, activity: Activity) =
    scope.send(LifecycleEvent.Resumed(WeakReference(activity)))

private suspend fun activityPaused(scope: ProducerScope<LifecycleEvent>, activity: Activity) =
    scope.send(LifecycleEvent.Paused(WeakReference(activity)))

private suspend fun activitySaveInstanceState(scope: ProducerScope<LifecycleEvent>, activity: Activity, outState: Bundle) =
    scope.send(LifecycleEvent.SaveInstanceState(WeakReference(activity), outState))

private suspend fun activityDestroyed(scope: ProducerScope<LifecycleEvent>, activity: Activity) =
    scope.send(LifecycleEvent.Destroyed(WeakReference(activity)))

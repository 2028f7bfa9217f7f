/*
 * Turns Android activity lifecycle callbacks into a Flow of LifecycleEvent values. Each collection
 * registers its own callback object on the Application. Every callback launches a coroutine that
 * sends the matching event, holding a weak reference to the activity. Ending the collection
 * unregisters that callback.
 */
package com.unity3d.ads.core.domain

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class AndroidGetLifecycleFlow(
    private val applicationContext: Context
) {
    /**
     * Each call returns a new flow, and no callbacks are registered until that flow is collected.
     */
    operator fun invoke(): Flow<LifecycleEvent> {
        // The type check runs when invoke is called rather than on collection, so a
        // non-Application context fails immediately.
        if (applicationContext is Application) {
            return channelFlow {
                // Forwards each activity callback into the channel as a LifecycleEvent
                val listener = object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        // Sending from a launched coroutine lets the callback return without
                        // suspending while the collector is slow.
                        launch {
                            // The WeakReference means a queued event does not by itself keep the
                            // activity alive.
                            send(LifecycleEvent.Created(WeakReference(activity), savedInstanceState))
                        }
                    }

                    override fun onActivityStarted(activity: Activity) {
                        launch {
                            send(LifecycleEvent.Started(WeakReference(activity)))
                        }
                    }

                    override fun onActivityResumed(activity: Activity) {
                        launch {
                            send(LifecycleEvent.Resumed(WeakReference(activity)))
                        }
                    }

                    override fun onActivityPaused(activity: Activity) {
                        launch {
                            send(LifecycleEvent.Paused(WeakReference(activity)))
                        }
                    }

                    override fun onActivityStopped(activity: Activity) {
                        launch {
                            send(LifecycleEvent.Stopped(WeakReference(activity)))
                        }
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                        launch {
                            send(LifecycleEvent.SaveInstanceState(WeakReference(activity), outState))
                        }
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        launch {
                            send(LifecycleEvent.Destroyed(WeakReference(activity)))
                        }
                    }
                }
                applicationContext.registerActivityLifecycleCallbacks(listener)
                // awaitClose keeps the producer running until the collector cancels or completes,
                // and only then removes the listener registered just above.
                awaitClose {
                    applicationContext.unregisterActivityLifecycleCallbacks(listener)
                }
            }
        } else {
            // Only Application exposes registerActivityLifecycleCallbacks, so any other context is
            // rejected.
            throw IllegalArgumentException("Application context is required")
        }
    }
}

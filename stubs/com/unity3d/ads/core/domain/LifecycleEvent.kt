// A stand-in for the Unity Ads SDK's LifecycleEvent (not served here), not the real thing: the
// activity lifecycle events that AndroidGetLifecycleFlow and LifecycleCallbacks send.
package com.unity3d.ads.core.domain

import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference

sealed class LifecycleEvent(val activity: WeakReference<Activity>) {
    class Created(activity: WeakReference<Activity>, val savedInstanceState: Bundle?) : LifecycleEvent(activity)

    class Started(activity: WeakReference<Activity>) : LifecycleEvent(activity)

    class Resumed(activity: WeakReference<Activity>) : LifecycleEvent(activity)

    class Paused(activity: WeakReference<Activity>) : LifecycleEvent(activity)

    class Stopped(activity: WeakReference<Activity>) : LifecycleEvent(activity)

    class SaveInstanceState(activity: WeakReference<Activity>, val outState: Bundle) : LifecycleEvent(activity)

    class Destroyed(activity: WeakReference<Activity>) : LifecycleEvent(activity)
}

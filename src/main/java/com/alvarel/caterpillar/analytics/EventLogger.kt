package com.alvarel.caterpillar.analytics

import android.os.Bundle

/** Receives an event name and its parameters; ActivityLifecycleLogger logs through it. */
typealias EventLogger = (String, Bundle) -> Unit

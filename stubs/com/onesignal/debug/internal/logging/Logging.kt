// A plain stand-in for the push-notification SDK's logger (not the real SDK): only debug(), written to logcat.
package com.onesignal.debug.internal.logging

import android.util.Log

object Logging {
    @JvmStatic
    fun debug(message: String, throwable: Throwable? = null) {
        Log.d("OneSignal", message, throwable)
    }
}

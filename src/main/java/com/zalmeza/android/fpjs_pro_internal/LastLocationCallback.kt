package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

internal class LastLocationCallback(
    private val callback: ResultSink<Location>
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        callback.deliver(location)
    }

    companion object {
        // Run-time value that ReflectionHelper folds into its hidden name decoding; that decoder is
        // not part of this build.
        @JvmStatic
        fun state(): Int = throw UnsupportedOperationException("string decoding is not part of this build")
    }
}

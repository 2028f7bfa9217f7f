package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

internal class LastLocationCallback(
    private val callback: ResultSink<Location>
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        callback.deliver(location)
    }
}

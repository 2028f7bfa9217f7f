/*
 * Asks the platform location manager for one current fix from the named provider and hands it to a
 * result sink. Invoking the object starts the request, and the answer is handled on the main
 * thread.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.annotation.SuppressLint
import android.location.Location
import android.os.CancellationSignal
import androidx.core.content.ContextCompat

internal class CancellableLocationRequester(
    private val source: LocationCollector,
    private val provider: String
) : (ResultSink<Location>) -> Unit {

    override fun invoke(callback: ResultSink<Location>) {
        requestCurrentLocation(callback)
    }

    @SuppressLint("MissingPermission", "NewApi")
    private fun requestCurrentLocation(callback: ResultSink<Location>) {
        val cancelSignal = CancellationSignal()
        source.locationManager!!.getCurrentLocation(
            provider,
            cancelSignal,
            ContextCompat.getMainExecutor(source.context),
        ) { location ->
            // Only a delivered location ends the request
            if (location != null) {
                callback.deliver(location)
                // The signal is cancelled only after a delivery, so a null answer leaves it
                // untouched.
                cancelSignal.cancel()
            }
        }
    }
}

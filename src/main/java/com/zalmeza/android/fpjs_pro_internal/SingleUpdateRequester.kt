/*
 * Requests a single location update from the platform location manager using criteria that ask for
 * a fine, high-accuracy fix. The result is routed through a SingleLocationListener to the result
 * sink on the main looper.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper

internal class SingleUpdateRequester(
    private val source: LocationCollector
) : (ResultSink<Location>) -> Unit {

    override fun invoke(callback: ResultSink<Location>) {
        requestSingleUpdate(callback)
    }

    @SuppressLint("MissingPermission")
    private fun requestSingleUpdate(callback: ResultSink<Location>) {
        // The manager picks the provider from these criteria. Cost and high power are allowed,
        // altitude is requested, and bearing and speed are not.
        val criteria = android.location.Criteria()
        criteria.accuracy = android.location.Criteria.ACCURACY_FINE
        criteria.powerRequirement = android.location.Criteria.POWER_HIGH
        criteria.isCostAllowed = true
        criteria.isAltitudeRequired = true
        criteria.isBearingRequired = false
        criteria.isSpeedRequired = false
        criteria.horizontalAccuracy = android.location.Criteria.ACCURACY_HIGH
        criteria.verticalAccuracy = android.location.Criteria.ACCURACY_HIGH

        val listener = SingleLocationListener(callback, this.source)

        this.source.locationManager!!.requestSingleUpdate(criteria, listener, Looper.getMainLooper())
    }

}

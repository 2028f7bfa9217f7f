/*
 * Location listener that delivers the first reported location to a result sink, then unregisters
 * itself from the collector's location manager so that later updates are not forwarded. Provider
 * and status events are ignored.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

internal class SingleLocationListener(
    private val callback: ResultSink<Location>,
    private val source: LocationCollector
) : LocationListener {

    override fun onLocationChanged(location: Location) {
        callback.deliver(location)
        this.source.locationManager!!.removeUpdates(this)
    }

    override fun onProviderDisabled(provider: String) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
}

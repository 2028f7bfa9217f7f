/*
 * Requests one current location from the fused provider client using the given request, and
 * reports the outcome to a result sink. On success the location goes through
 * CurrentLocationCallback, and on failure null is delivered. Invoking this with a null client
 * throws.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient

internal class CurrentLocationFetcher(
    private val client: FusedLocationProviderClient?,
    private val request: CurrentLocationRequest
) : (ResultSink<Location>) -> Unit {
    override fun invoke(callback: ResultSink<Location>) {
        val task = client!!.getCurrentLocation(request, null)

        val successCallback = CurrentLocationCallback(callback)

        task.addOnSuccessListener { successCallback(it) }
            .addOnFailureListener {
                // A failed request is reported as a missing location
                callback.deliver(null)
            }
    }
}

/*
 * Reads the last location cached by the fused provider client and reports it to a result sink. On
 * success it goes through LastLocationCallback, and on failure null is delivered. Invoking this
 * with a null client throws.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient

internal class LastLocationFetcher(
    private val client: FusedLocationProviderClient?
) : (ResultSink<Location>) -> Unit {
    override fun invoke(callback: ResultSink<Location>) {
        val task = client!!.lastLocation

        val successCallback = LastLocationCallback(callback)

        task.addOnSuccessListener { successCallback(it) }
            .addOnFailureListener {
                // A failed request is reported as a missing location
                callback.deliver(null)
            }
    }
}

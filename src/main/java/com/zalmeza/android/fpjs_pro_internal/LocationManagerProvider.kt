/*
 * Exposes the context's location system service as a function that takes any argument, ignores it,
 * and returns a LocationManager or null.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.LocationManager

class LocationManagerProvider(private val context: Context) : (Any) -> LocationManager? {

    override fun invoke(ignore: Any) = locationManagerOf(ignore)

    fun locationManagerOf(ignore: Any): LocationManager? {
        val possibleLocationManager =
            context.getSystemService(Context.LOCATION_SERVICE)
        // Null when the service lookup returns null or an object that is not a LocationManager.
        return if (possibleLocationManager is LocationManager) possibleLocationManager else null
    }
}

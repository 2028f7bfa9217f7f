/*
 * Gson payload carrying a timezone under key tz and an optional ip.
 */
package com.alvarel.caterpillar.analytics

import com.google.gson.annotations.SerializedName

data class GeoLog(
    @SerializedName("tz") val timezone: String,
    @SerializedName("ip") val ip: String = "",
)

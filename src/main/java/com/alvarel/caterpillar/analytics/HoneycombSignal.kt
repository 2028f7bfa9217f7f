/*
 * Analytics event record serialized by Gson, with the timestamp written under client_timestamp.
 */
package com.alvarel.caterpillar.analytics

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class HoneycombSignal(
    @SerializedName("event") val event: String,
    @SerializedName("sid") val sid: String,
    @SerializedName("params") val params: Map<String, Any?>,
    @SerializedName("uid") val uid: String,
    @SerializedName("client_timestamp") val timestamp: Long,
) {
    /**
     * Fills uid with a fresh random UUID and timestamp with the current epoch milliseconds, so
     * each call yields a distinct signal.
     */
    constructor(event: String, sid: String, params: Map<String, Any?>) : this(
        event = event,
        sid = sid,
        params = params,
        uid = UUID.randomUUID().toString(),
        timestamp = System.currentTimeMillis()
    )
}

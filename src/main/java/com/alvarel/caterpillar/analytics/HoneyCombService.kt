package com.alvarel.caterpillar.analytics

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The events endpoint, relative to RetrofitHolder's base address. */
interface HoneyCombService {
    @POST("events")
    fun sendEvents(@Body body: Map<String, String>): Call<Void>
}

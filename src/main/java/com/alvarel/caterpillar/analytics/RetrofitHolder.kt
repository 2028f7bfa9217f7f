/*
 * Builds one Retrofit instance with a Gson converter and a default OkHttp client, and creates the
 * HoneyCombService from it.
 */
package com.alvarel.caterpillar.analytics

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base address comes from the system property, or the built-in default when that property is
 * unset.
 */
internal class RetrofitHolder(baseUrl: String = System.getProperty(EVENTS_URL_SETTING, "https://events.example/v1/")) {
    private val retrofit: Retrofit = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).client(OkHttpClient.Builder().build())
        .build()
    fun service(): HoneyCombService {
        return retrofit.create(HoneyCombService::class.java)
    }

    companion object {
        /** System property that holds the events server's base address. */
        const val EVENTS_URL_SETTING = "caterpillar.events.url"
    }
}

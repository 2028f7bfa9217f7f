package com.alvarel.caterpillar.analytics

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitHolder {
    private val retrofit: Retrofit = Retrofit.Builder().baseUrl("https://events.example/v1/")
        .addConverterFactory(GsonConverterFactory.create()).client(OkHttpClient.Builder().build())
        .build()
    /**
     * Each call builds a new service proxy from the one shared Retrofit instance.
     */
    fun service(): HoneyCombService {
        return retrofit.create(HoneyCombService::class.java)
    }

}

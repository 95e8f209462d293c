/*
 * Builds a Retrofit client over an OkHttp client with a disk cache and exposes two requests, for
 * about items and for settings, each taking an os, app, language and domain. Each method returns
 * an unexecuted Call, so the caller must execute or enqueue it.
 */
package com.galnelia.persiancalendar.api

import android.content.Context
import com.galnelia.persiancalendar.api.model.AboutResponse
import com.galnelia.persiancalendar.api.model.SettingsResponse
import com.galnelia.persiancalendar.api.service.GetAboutService
import com.galnelia.persiancalendar.api.service.GetSettingsService
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CustomerDomainRepo(context: Context) {

    val url = "https://mdm.provider.example"
    var cacheSize = 10 * 1024 * 1024L // 10MB
    /**
     * Sized from cacheSize when the object is constructed; changing cacheSize later does not
     * resize this cache.
     */
    var cache = Cache(context.cacheDir, cacheSize)
    var okHttpClient = OkHttpClient.Builder().cache(cache).build()
    var builder = Retrofit.Builder().baseUrl("https://mdm.provider.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
    var retrofit = builder.build()

    fun getAboutInfo(
        os: String,
        app: String,
        lang: String,
        domain: String
    ): Call<AboutResponse> {
        // retrofit.create builds a fresh service proxy on every call.
        return retrofit.create(GetAboutService::class.java).getAboutInfo(os,app,lang,domain)
    }

    fun getSettingsInfo(
        os: String,
        app: String,
        lang: String,
        domain: String
    ): Call<SettingsResponse> {
        return retrofit.create(GetSettingsService::class.java).getSettingsInfo(os,app,lang,domain)
    }
}

/*
 * Declares a Retrofit GET whose returned Call yields the body parsed into SettingsResponse once
 * executed or enqueued.
 */
package com.galnelia.persiancalendar.api.service

import com.galnelia.persiancalendar.api.model.SettingsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface GetSettingsService {

    @GET("/{os}/{app}/{domain}/{lang}/settings")
    fun getSettingsInfo(
        @Path("os") os: String,
        @Path("app") app: String,
        @Path("lang") lang: String,
        @Path("domain") domain: String
    ): Call<SettingsResponse>
}

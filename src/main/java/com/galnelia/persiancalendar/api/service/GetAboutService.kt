/*
 * Declares a Retrofit GET for about information, returning a Call that the caller must execute or
 * enqueue.
 */
package com.galnelia.persiancalendar.api.service

import com.galnelia.persiancalendar.api.model.AboutResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface GetAboutService {

    /**
     * Path values bind by name, so lang fills the last segment even though it comes before domain
     * in the argument list.
     */
    @GET("/{os}/{app}/{domain}/{lang}/about")
    fun getAboutInfo(
        @Path("os") os: String,
        @Path("app") app: String,
        @Path("lang") lang: String,
        @Path("domain") domain: String
    ): Call<AboutResponse>
}

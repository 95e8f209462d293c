/*
 * Builds the OkHttp client that the WebDAV requests go through, adding a login header when a login
 * is given.
 */
package at.sybetra.davdroid

import at.sybetra.davdroid.model.Credentials
import okhttp3.OkHttpClient

object HttpClient {
    /** A client that sends the credentials' user name and password (Basic auth) with every request. */
    fun create(credentials: Credentials?): OkHttpClient = OkHttpClient.Builder().apply {
        val user = credentials?.userName
        val password = credentials?.password
        // A header is added only when both user name and password are present; otherwise requests
        // go out with no Authorization.
        if (user != null && password != null) {
            val basic = okhttp3.Credentials.basic(user, password, Charsets.UTF_8)
            // header() replaces any Authorization the request already carried.
            addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", basic).build()) }
        }
    }.build()
}

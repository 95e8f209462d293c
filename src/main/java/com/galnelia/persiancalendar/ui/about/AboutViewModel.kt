/*
 * Fetches about information asynchronously through a repository call and publishes the outcome on
 * live data. A 200 response with a body posts that body. Any other status, a missing body or a
 * transport failure posts null through handleError. postValue is used because it works from any
 * thread.
 */
package com.galnelia.persiancalendar.ui.about

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galnelia.persiancalendar.api.CustomerDomainRepo
import com.galnelia.persiancalendar.api.model.AboutResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class AboutViewModel(application: Application) : AndroidViewModel(application) {
    private val onlineAboutRepo = CustomerDomainRepo(application.applicationContext)

    val aboutInfoLiveData = MutableLiveData<AboutResponse?>()

    fun getAboutInfo(
        os: String,
        app: String,
        lang: String,
        domain: String,
    ) {
        onlineAboutRepo.getAboutInfo(
            os,
            app,
            lang,
            domain
        ).enqueue(object : Callback<AboutResponse> {
            override fun onResponse(
                call: Call<AboutResponse>,
                response: Response<AboutResponse>
            ) {
                // Only exactly 200 counts as success, so other 2xx codes such as 204 take the
                // error path.
                if (response.code() == 200 && response.body() != null) {
                    aboutInfoLiveData.postValue(response.body())
                } else {
                    handleError(HttpException(response))
                }
            }

            override fun onFailure(call: Call<AboutResponse>, t: Throwable) {
                handleError(t)
            }
        })
    }

    /**
     * Posting null still notifies observers, so the fragment rebuilds its screen even when the
     * fetch fails.
     */
    private fun handleError(throwable: Throwable) {
        aboutInfoLiveData.postValue(null)
        throwable.printStackTrace()
    }
}

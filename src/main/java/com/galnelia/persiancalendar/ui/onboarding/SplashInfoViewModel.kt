/*
 * Fetches settings for the splash screen through CustomerDomainRepo and publishes them in
 * infoLiveData. getInfo enqueues an asynchronous Retrofit call, and its callbacks post either the
 * body or null. An observer therefore receives a value for each request and treats null as
 * failure.
 */
package com.galnelia.persiancalendar.ui.onboarding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galnelia.persiancalendar.api.CustomerDomainRepo
import com.galnelia.persiancalendar.api.model.SettingsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SplashInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val customerDomainRepo = CustomerDomainRepo(application.applicationContext)
    /**
     * Null means the last request failed; observers get no detail about the error.
     */
    val infoLiveData = MutableLiveData<SettingsResponse?>()

    /**
     * postValue is used in both paths, so the update is valid from whichever thread the callback
     * runs on.
     */
    fun getInfo(os: String, app: String, lang: String, domain: String) {
        customerDomainRepo.getSettingsInfo(os, app, lang, domain)
            .enqueue(object : Callback<SettingsResponse> {
                override fun onResponse(
                    call: Call<SettingsResponse>,
                    response: Response<SettingsResponse>
                ) {
                    // Only status 200 with a body counts as success; any other code, including
                    // other 2xx codes, becomes an HttpException and is reported as null.
                    if (response.code() == 200 && response.body() != null)
                        infoLiveData.postValue(response.body())
                    else
                        handleError(HttpException(response))
                }

                override fun onFailure(call: Call<SettingsResponse>, t: Throwable) {
                    handleError(t)
                }
            })
    }

    /**
     * Posts null first, so the observer learns of the failure.
     */
    private fun handleError(throwable: Throwable) {
        infoLiveData.postValue(null)
        throwable.printStackTrace()
    }

}

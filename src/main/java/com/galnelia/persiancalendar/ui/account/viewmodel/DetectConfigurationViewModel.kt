/*
 * Runs server detection for a login in the view model's scope, so the detection stops when the
 * view model is cleared.
 */
package com.galnelia.persiancalendar.ui.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.sybetra.davdroid.setup.DavResourceFinder
import at.sybetra.davdroid.setup.LoginModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetectConfigurationViewModel : ViewModel() {
    /** Runs the detection off the main thread; the result comes once, when it is done. */
    fun detectConfiguration(loginModel: LoginModel): LiveData<DavResourceFinder.Configuration> {
        // Each call makes a new LiveData, so every caller observes its own result. postValue is
        // used because the value is set from an IO thread.
        val result = MutableLiveData<DavResourceFinder.Configuration>()
        viewModelScope.launch(Dispatchers.IO) {
            result.postValue(DavResourceFinder(loginModel.credentials).findInitialConfiguration(loginModel.baseURI))
        }
        return result
    }
}

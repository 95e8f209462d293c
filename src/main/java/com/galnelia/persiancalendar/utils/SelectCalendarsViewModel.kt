/*
 * Holds the chosen calendar ids and a refresh flag as LiveData.
 */
package com.galnelia.persiancalendar.utils

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class SelectCalendarsViewModel(application: Application) : AndroidViewModel(application) {
    val selectedCalendars = MutableLiveData<Set<Long>>()
    val shouldRefreshCalendars = MutableLiveData(false)

    fun updateSelectedCalendars(calendars: Set<Long>) {
        selectedCalendars.postValue(calendars)
    }

    /**
     * Before any value is posted, this returns an empty set.
     */
    fun currentSelectedCalendars() = selectedCalendars.value ?: emptySet<Long>()
}

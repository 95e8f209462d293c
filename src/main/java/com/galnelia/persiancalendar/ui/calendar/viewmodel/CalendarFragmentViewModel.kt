/*
 * Holds observable calendar-screen state: both jdn fields start at todayJdn as read when the view
 * model is created, and the three flags start false.
 */
package com.galnelia.persiancalendar.ui.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galnelia.persiancalendar.utils.todayJdn

/** The calendar screen's state, shared by its month, week and day views. */
class CalendarFragmentViewModel : ViewModel() {
    val selectedJdn = MutableLiveData(todayJdn)
    val scrolledJdn = MutableLiveData(todayJdn)
    val goToToday = MutableLiveData(false)
    val collapse = MutableLiveData(false)
    val onDayLongClicked = MutableLiveData(false)
}

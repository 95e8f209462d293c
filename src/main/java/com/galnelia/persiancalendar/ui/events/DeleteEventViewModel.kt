/*
 * Carries one changed event through an observable field. updateData sets it with setValue, so it
 * must run on the main thread, and observers see only the latest event.
 */
package com.galnelia.persiancalendar.ui.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import me.everything.providers.android.calendar.Event

/**
 * Activity-scoped: the event info screen reports an event being edited or deleted, and the week
 * view drops it.
 */
class DeleteEventViewModel : ViewModel() {
    private val _changedEvent = MutableLiveData<Event>()
    val changedEvent: LiveData<Event> = _changedEvent

    fun updateData(event: Event) {
        _changedEvent.value = event
    }
}

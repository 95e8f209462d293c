/*
 * Keeps one cached list of week-view events. Fetches, clears and removals all edit it through
 * update, which holds a lock and then posts an immutable snapshot as a new GenericViewState. The
 * lock and postValue are needed because the repository callback runs off the main thread while
 * removals may come from it.
 */
package com.galnelia.persiancalendar.ui.events

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galnelia.persiancalendar.ui.events.model.GenericViewState
import com.galnelia.persiancalendar.ui.events.model.WeekViewEvent
import com.galnelia.persiancalendar.ui.events.repository.EventsRepository
import java.util.Calendar
import me.everything.providers.android.calendar.Event

/**
 * The week view's events. A fetched range replaces the cached events that start inside it, so
 * edited or deleted events do not linger; the repository answers on an IO thread.
 */
class EventsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = EventsRepository(application)
    private val events = mutableListOf<WeekViewEvent>()
    private val _viewState = MutableLiveData(GenericViewState())
    val viewState: LiveData<GenericViewState> = _viewState

    fun fetchEvents(start: Calendar, end: Calendar) {
        val from = start.clone() as Calendar
        val to = end.clone() as Calendar
        // The range is cloned first so that a caller reusing or changing its Calendars before the
        // callback arrives cannot shift the range being replaced. The range is half-open: an event
        // starting exactly at the end is kept.
        repository.fetch(from, to) { data ->
            update {
                removeAll { it.startTime >= from && it.startTime < to }
                addAll(data)
            }
        }
    }

    fun cleanAndFetchEvents(start: Calendar, end: Calendar) {
        // Clearing first posts an empty state at once, so stale events vanish before the new fetch
        // answers.
        update { clear() }
        fetchEvents(start, end)
    }

    fun removeEvent(event: Event) = update { removeAll { it.eventId == event.id } }

    /**
     * Every change, including a removal that matched nothing, posts a fresh copy. Observers
     * therefore never hold the list that is being edited.
     */
    private fun update(change: MutableList<WeekViewEvent>.() -> Unit) = synchronized(events) {
        events.change()
        _viewState.postValue(GenericViewState(events.toList()))
    }
}

/*
 * Holds the add/edit event form's state in LiveData so that it outlives configuration changes:
 * start and end times, the recurrence rule, the colour, the reminders and two flags the fragment
 * sets. The fragment reads the times through getDateStart/getDateEnd, edits them and writes them
 * back with the update methods. The reminder list is only ever replaced by a copied list and never
 * changed in place. AddEventViewModelFactory passes the day in, because the times are computed
 * once when the view model is built.
 */
package com.galnelia.persiancalendar.ui.events

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.github.persiancalendar.calendar.CivilDate
import java.util.Calendar
import me.everything.providers.android.calendar.Reminder

/**
 * The add/edit form's state. A new event starts at the next full hour of the day given by jdn
 * (today for -1) and lasts one hour. getDateStart/getDateEnd hand out the stored instances, which
 * the fragment changes in place.
 */
class AddEventsViewModel(application: Application, jdn: Long) : AndroidViewModel(application) {
    val dateStart = MutableLiveData(Calendar.getInstance().apply {
        // Only the date is replaced here, and CivilDate's month is turned into Calendar's 0-based
        // month. The time of day stays the current one, so the next steps round it.
        if (jdn != -1L) CivilDate(jdn).let { set(it.year, it.month - 1, it.dayOfMonth) }
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // Worked example: at 14:35 the fields become 14:00, and adding an hour gives 15:00 with an
        // end of 16:00. At 23:20 the add carries into the next day, giving 00:00.
        add(Calendar.HOUR_OF_DAY, 1)
    })
    /**
     * dateEnd must be declared after dateStart because it reads dateStart's value while being
     * built. It clones that value so that editing one time never moves the other.
     */
    val dateEnd = MutableLiveData((getDateStart().clone() as Calendar).apply {
        add(Calendar.HOUR_OF_DAY, 1)
    })
    val mRrule = MutableLiveData<String?>(null)

    private val _selectedColor = MutableLiveData<Int>()
    val selectedColor: LiveData<Int> = _selectedColor

    private val _reminderItems = MutableLiveData<List<Reminder>>(emptyList())
    val mReminderItems: LiveData<List<Reminder>> = _reminderItems

    var isTimeChanged = false
        private set
    var isDataFilled = false
        private set

    fun getDateStart(): Calendar = dateStart.value!!
    fun getDateEnd(): Calendar = dateEnd.value!!
    fun updateDateStart(calendar: Calendar) = dateStart.setValue(calendar)
    fun updateDateEnd(calendar: Calendar) = dateEnd.setValue(calendar)
    fun updateTimeChanged(changed: Boolean) { isTimeChanged = changed }
    fun updateDataFilled(filled: Boolean) { isDataFilled = filled }

    /** 0 while no colour has been picked. */
    fun getSelectedColor(): Int = _selectedColor.value ?: 0
    fun updateSelectedColor(color: Int) = _selectedColor.setValue(color)

    /** Stores a copy: the reminders adapter refills its own list from the delivered one. */
    fun updateReminderItems(items: List<Reminder>) = _reminderItems.setValue(items.toList())
    /**
     * The value is never null because it starts as an empty list and is only replaced through
     * updateReminderItems.
     */
    fun addReminderItem(reminder: Reminder) = updateReminderItems(_reminderItems.value!! + reminder)
}

class AddEventViewModelFactory(
    private val application: Application,
    private val jdn: Long
) : ViewModelProvider.Factory {
    /**
     * Builds an AddEventsViewModel whatever class is asked for, so this factory must only be used
     * to obtain that view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AddEventsViewModel(application, jdn) as T
}

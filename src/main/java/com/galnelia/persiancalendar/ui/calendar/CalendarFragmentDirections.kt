/*
 * Builds navigation actions from the calendar screen: an argument-free one to settings, and one to
 * the add-event screen that carries a day number and an event id, both -1 unless given.
 */
package com.galnelia.persiancalendar.ui.calendar

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galnelia.persiancalendar.R

class CalendarFragmentDirections private constructor() {
    private data class ActionCalendarToAddEventFragment(
        val jdn: Long = -1L, val eventId: Long = -1L
    ) : NavDirections {
        override val actionId: Int = R.id.action_calendar_to_addEventFragment

        /**
         * The Bundle is rebuilt on each read, under keys the receiving screen must read back with
         * the same spelling.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putLong("jdn", this@ActionCalendarToAddEventFragment.jdn)
            putLong("eventId", this@ActionCalendarToAddEventFragment.eventId)
        }
    }

    companion object {
        fun navigateToSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.navigate_to_settings)

        fun actionCalendarToAddEventFragment(
            jdn: Long = -1L, eventId: Long = -1L
        ): NavDirections = ActionCalendarToAddEventFragment(jdn, eventId)
    }
}

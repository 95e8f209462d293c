/*
 * Builds the navigation action from the event info screen to the add-event screen. Its Bundle uses
 * the keys jdn and eventId, which AddEventFragmentArgs.fromBundle reads back. The private
 * constructor leaves the companion factory as the only entry point.
 */
package com.galnelia.persiancalendar.ui.events

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galnelia.persiancalendar.R

class EventInfoFragmentDirections private constructor() {
    private data class ActionEventInfoToAddEventFragment(
        val jdn: Long, val eventId: Long
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_eventInfo_to_addEventFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("jdn", jdn)
                putLong("eventId", eventId)
            }
    }

    companion object {
        fun actionEventInfoToAddEventFragment(jdn: Long, eventId: Long): NavDirections =
            ActionEventInfoToAddEventFragment(jdn, eventId)
    }
}

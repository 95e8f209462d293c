/*
 * Holds one reminder; valueOf is the only way to build one and uses the platform's default method
 * when none is given.
 */
package com.galnelia.persiancalendar.ui.events.model

import android.provider.CalendarContract.Reminders

/** A reminder's minutes before the event and its Reminders.METHOD. */
class ReminderEntry private constructor(val minutes: Int, val method: Int) {
    companion object {
        fun valueOf(minutes: Int, method: Int = Reminders.METHOD_DEFAULT) = ReminderEntry(minutes, method)
    }
}

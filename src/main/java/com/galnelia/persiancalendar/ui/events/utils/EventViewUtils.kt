/*
 * Builds a reminder label from a minute count, using the largest unit that divides it evenly.
 */
package com.galnelia.persiancalendar.ui.events.utils

import android.content.Context
import com.galnelia.persiancalendar.R

object EventViewUtils {
    /** "10 minutes", "2 hours" or "1 day"; abbrev gives "10 min", "2 h", "1 d". */
    fun constructReminderLabel(context: Context, minutes: Int, abbrev: Boolean): CharSequence {
        // 1440 gives (1, days), 120 gives (2, hours) and 90 stays (90, minutes). Zero stays in
        // minutes. The unit index 0..2 selects both the short-name entry and the plural resource.
        val (value, unit) = when {
            minutes != 0 && minutes % (24 * 60) == 0 -> minutes / (24 * 60) to 2
            minutes != 0 && minutes % 60 == 0 -> minutes / 60 to 1
            else -> minutes to 0
        }
        return if (abbrev)
            "$value ${context.resources.getStringArray(R.array.events_time_units_short)[unit]}"
        else context.resources.getQuantityString(
            intArrayOf(R.plurals.events_minutes, R.plurals.events_hours, R.plurals.events_days)[unit],
            value, value
        )
    }
}

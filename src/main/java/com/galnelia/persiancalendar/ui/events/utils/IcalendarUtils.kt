/*
 * Reads a UTC wall-clock time and sets the same fields, down to milliseconds, in another time
 * zone.
 */
package com.galnelia.persiancalendar.ui.events.utils

import java.util.Calendar
import java.util.TimeZone

object IcalendarUtils {
    /**
     * Gives the instant at which tzId's clock shows the UTC wall time of millis: an all-day
     * event's UTC midnight becomes local midnight of the same date.
     */
    fun convertTimeToUtc(millis: Long, tzId: String): Long {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = millis }
        return Calendar.getInstance(TimeZone.getTimeZone(tzId)).apply {
            // getInstance starts at the current time, so clearing first leaves no stray fields. An
            // unrecognised tzId makes TimeZone.getTimeZone fall back to GMT, which returns millis
            // unchanged.
            clear()
            set(
                utc[Calendar.YEAR], utc[Calendar.MONTH], utc[Calendar.DAY_OF_MONTH],
                utc[Calendar.HOUR_OF_DAY], utc[Calendar.MINUTE], utc[Calendar.SECOND]
            )
            set(Calendar.MILLISECOND, utc[Calendar.MILLISECOND])
        }.timeInMillis
    }
}

/*
 * Models a CalendarEvent dated by a CivilDate, adding its id, description, start and end times,
 * color and all-day flag.
 */
package com.galnelia.persiancalendar.entities

import io.github.persiancalendar.calendar.CivilDate
import java.util.Date

data class DeviceCalendarEvent(
    override val date: CivilDate,
    override val title: String,
    override val isHoliday: Boolean,
    val id: Long,
    val description: String,
    val start: Date,
    val end: Date,
    val color: String,
    val allDay: Boolean
) : CalendarEvent<CivilDate> {
    /**
     * Description is appended in parentheses only when it has non-whitespace text, e.g. "Meeting
     * (Room 2)"; otherwise only the title is returned.
     */
    override fun toString(): String =
        if (description.isBlank()) title else "$title ($description)"
}

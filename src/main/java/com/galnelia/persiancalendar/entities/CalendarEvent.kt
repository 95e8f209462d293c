/*
 * An event's date in any calendar, its title and holiday flag.
 */
package com.galnelia.persiancalendar.entities

import io.github.persiancalendar.calendar.AbstractDate

interface CalendarEvent<T : AbstractDate> {
    val date: T
    val title: String
    val isHoliday: Boolean
}

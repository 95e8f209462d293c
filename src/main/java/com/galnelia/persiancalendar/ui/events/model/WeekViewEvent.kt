/*
 * One displayable event slot: id names the slot, eventId the device event it came from.
 */
package com.galnelia.persiancalendar.ui.events.model

import java.util.Calendar

data class WeekViewEvent(
    val id: Long,
    val eventId: Long,
    val title: CharSequence,
    val startTime: Calendar,
    val endTime: Calendar,
    val color: Int,
    val isAllDay: Boolean,
    val selfAttendeeStatus: Int?
)

/*
 * Loads device calendar events for a time range and turns them into WeekViewEvent slots. fetch
 * starts a background coroutine that runs fetchEvents and hands the finished list to onSuccess.
 * fetchEvents reads the ranged events, then looks each one up through CalendarProvider for color,
 * dates and attendee status. All-day events become one 30-minute midnight slot per covered day;
 * timed events become one slot each. Every slot is marked as not all-day.
 */
package com.galnelia.persiancalendar.ui.events.repository

import android.content.Context
import com.galnelia.persiancalendar.ui.events.model.WeekViewEvent
import com.galnelia.persiancalendar.utils.readRangedDeviceEvents
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.everything.providers.android.calendar.CalendarProvider

class EventsRepository(
    private val ctx: Context
) {
    fun fetch(
        startDate: Calendar,
        endDate: Calendar,
        onSuccess: (data: List<WeekViewEvent>) -> Unit
    ) {
        // fetch returns at once; onSuccess runs on an IO background thread, so callers must switch
        // threads before touching views.
        CoroutineScope(Dispatchers.IO).launch {
            val deviceEvents = fetchEvents(startDate, endDate)
            onSuccess(deviceEvents)
        }
    }

    private suspend fun fetchEvents(
        startDate: Calendar,
        endDate: Calendar
    ): List<WeekViewEvent> {
        // The range is passed as a start plus a length; an endDate before startDate gives a
        // negative span.
        val spanInMilliseconds = endDate.timeInMillis - startDate.timeInMillis
        val deviceEvents = readRangedDeviceEvents(
            ctx,
            startDate,
            spanInMilliseconds
        )
        val weekViewEvents = mutableListOf<WeekViewEvent>()

        deviceEvents.forEach { deviceEvent ->

            val calendarProvider = CalendarProvider(ctx)
            // The full record supplies the calendar color, the all-day start and end, and the
            // attendee status, which becomes null when it is not numeric.
            val event = calendarProvider.getEvent(deviceEvent.id)

            // An empty color string falls back to the calendar's color; otherwise the string is
            // parsed as the color value.
            val eventColor =
                if (deviceEvent.color.isEmpty())
                    event.calendarColor
                else
                    deviceEvent.color.toInt()

            val eventTitle = try {
                // For "Meeting (Work)" this keeps "Meeting"; with no " (" indexOf gives -1,
                // substring throws, and the whole title is kept.
                deviceEvent.title.substring(0, deviceEvent.title.indexOf(" ("))
            } catch (ex: StringIndexOutOfBoundsException) {
                deviceEvent.title
            }

            if (deviceEvent.allDay) {
                val duration = event.dTend - event.dTStart
                var durationInDays = ceil(
                    TimeUnit.HOURS.convert(
                        duration,
                        TimeUnit.MILLISECONDS
                    )
                        .toDouble()
                        .div(24)
                ).toInt()
                // Example: a two-day span is 48 hours, ceil(48/24) = 2, minus 1 gives 1, so days
                // 0..1 make two slots; a zero span stays 0 and makes one slot.
                if(durationInDays != 0) durationInDays -= 1

                // A negative span, such as minus one day, gives -1 then -2, so no slot is made.
                if(durationInDays >= 0) {
                    (0..durationInDays).forEach {
                        // Each slot starts at midnight of dTStart plus it days and ends half an
                        // hour later; id adds that start to the device id, so each day gets its
                        // own id.
                        val startTime = Calendar.getInstance()
                        val endTime = Calendar.getInstance()
                        startTime.timeInMillis = event.dTStart
                        startTime.add(Calendar.DATE, it)
                        startTime.set(Calendar.HOUR_OF_DAY, 0)
                        startTime.set(Calendar.MINUTE, 0)
                        endTime.timeInMillis = event.dTStart
                        endTime.add(Calendar.DATE, it)
                        endTime.set(Calendar.HOUR_OF_DAY, 0)
                        endTime.set(Calendar.MINUTE, 30)
                        weekViewEvents.add(
                            WeekViewEvent(
                                id = deviceEvent.id + startTime.timeInMillis,
                                eventId = deviceEvent.id,
                                title = eventTitle.drop(2),
                                startTime = startTime,
                                endTime = endTime,
                                color = eventColor,
                                isAllDay = false,
                                selfAttendeeStatus = event.selfAttendeeStatus.toIntOrNull()
                            )
                        )
                    }
                }
            }
            else {
                val startTime = Calendar.getInstance()
                val endTime = Calendar.getInstance()

                startTime.timeInMillis = deviceEvent.start.time
                endTime.timeInMillis = deviceEvent.end.time

                // When start equals end, the first instance found between time zero and ten
                // seconds after the start sets the length, e.g. a 09:00 to 10:00 instance makes
                // end one hour after start.
                if (deviceEvent.start.time == deviceEvent.end.time) {
                    val instances = CalendarProvider(ctx).getInstances(
                        deviceEvent.id,
                        0,
                        deviceEvent.start.time + 10_000
                    )
                    instances.list.firstOrNull()?.let {
                        endTime.timeInMillis = deviceEvent.start.time + (it.end - it.begin)
                    }
                }

                weekViewEvents.add(
                    WeekViewEvent(
                        id = deviceEvent.id + deviceEvent.start.time,
                        eventId = deviceEvent.id,
                        title = eventTitle.drop(2),
                        startTime = startTime,
                        endTime = endTime,
                        color = eventColor,
                        isAllDay = false,
                        selfAttendeeStatus = event.selfAttendeeStatus.toIntOrNull()
                    )
                )
            }
        }
        // Slots keep the order of the device events, with each all-day event expanded day by day.
        return weekViewEvents
    }
}

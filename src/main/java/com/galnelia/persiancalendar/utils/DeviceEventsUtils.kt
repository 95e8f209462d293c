/*
 * Reads device calendar event instances through the calendar provider and leaves out calendars the
 * user hid, whose ids live as strings in the default shared preferences. readDayDeviceEvents and
 * readRangedDeviceEvents both go through readDeviceEvents, which queries the Instances table for a
 * millisecond window. The per-day reader then keeps only events whose days range contains the
 * requested jdn. All-day instances are mapped to days in UTC and the rest in the device's zone.
 * Without the read-calendar permission every reader returns empty results.
 */
package com.galnelia.persiancalendar.utils

import android.content.ContentUris
import android.content.Context
import android.provider.CalendarContract.Instances
import android.text.format.DateUtils
import androidx.core.content.edit
import com.galnelia.persiancalendar.entities.CalendarEvent
import com.galnelia.persiancalendar.entities.DeviceCalendarEvent
import io.github.persiancalendar.calendar.CivilDate
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import me.everything.providers.android.calendar.CalendarProvider
import me.everything.providers.android.calendar.Calendar as DeviceCalendar

/**
 * Preference key for the hidden calendar ids, stored as a string set since preferences hold no set
 * of longs.
 */
private const val HIDDEN_CALENDARS = "hidden_calendars"

/** The device calendars, in a stable order (by id). */
fun listOfCalendars(context: Context): List<DeviceCalendar> =
    if (!hasReadCalendarPermission(context)) emptyList()
    else CalendarProvider(context).calendars.list.sortedBy { it.id }

/** Ids of the device calendars the user left out of the views. */
fun getHiddenCalendars(context: Context): Set<Long> =
    getAppPrefs(context).getStringSet(HIDDEN_CALENDARS, null)
        ?.mapNotNull { it.toLongOrNull() }?.toSet() ?: emptySet()

/**
 * Replaces the whole stored set; passing an empty set makes every calendar visible again.
 */
fun setHiddenCalendars(context: Context, hidden: Set<Long>) =
    getAppPrefs(context).edit { putStringSet(HIDDEN_CALENDARS, hidden.map { it.toString() }.toSet()) }

/** The device calendars whose events the views show. */
fun getSelectedCalendars(context: Context): Set<Long> =
    getHiddenCalendars(context).let { hidden -> listOfCalendars(context).map { it.id }.filter { it !in hidden }.toSet() }

/**
 * Keyed by jdn; readDayDeviceEvents fills only the one requested day.
 */
typealias DeviceCalendarEventsStore = Map<Long, List<DeviceCalendarEvent>>

/** The device events (from the selected calendars) on the day jdn. */
fun readDayDeviceEvents(context: Context, jdn: Long): DeviceCalendarEventsStore {
    val dayStart = startOfDay(jdn).timeInMillis
    // The window is a day wider on each side: all-day events are stored in UTC.
    return mapOf(jdn to readDeviceEvents(context, dayStart - DateUtils.DAY_IN_MILLIS, dayStart + 2 * DateUtils.DAY_IN_MILLIS)
        .filter { jdn in it.days })
}

/** The local midnight that starts the day jdn. */
fun startOfDay(jdn: Long): Calendar = toCalendar(CivilDate(jdn)).apply {
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}

/**
 * Any date not in the store, which is every date but the one read, gives an empty list.
 */
fun DeviceCalendarEventsStore.getEvents(date: CivilDate): List<CalendarEvent<*>> =
    this[date.toJdn()] ?: emptyList()

/** The device event instances (from the selected calendars) that overlap [start, start + span). */
fun readRangedDeviceEvents(context: Context, start: Calendar, span: Long): List<DeviceCalendarEvent> =
    readDeviceEvents(context, start.timeInMillis, start.timeInMillis + span)

/**
 * Goes through a Calendar in UTC or the default zone; all-day events sit at UTC midnights, so
 * reading them in a zone west of UTC would place them a day early.
 */
private fun jdnOf(millis: Long, utc: Boolean): Long = calendarToCivilDate(
    Calendar.getInstance(if (utc) TimeZone.getTimeZone("UTC") else TimeZone.getDefault())
        .apply { timeInMillis = millis }
).toJdn()

/** The days the event covers; the provider keeps all-day events in UTC. */
val DeviceCalendarEvent.days: LongRange
    get() = jdnOf(start.time, allDay).let { first -> first..maxOf(first, jdnOf(end.time - 1, allDay)) }

private fun readDeviceEvents(context: Context, begin: Long, end: Long): List<DeviceCalendarEvent> {
    if (!hasReadCalendarPermission(context)) return emptyList()
    val hidden = getHiddenCalendars(context)
    // Instances takes the window as two appended millisecond path segments and returns the
    // instances that overlap it, with recurring events expanded.
    val uri = Instances.CONTENT_URI.buildUpon()
        .also { ContentUris.appendId(it, begin); ContentUris.appendId(it, end) }.build()
    // This order fixes the cursor indices read below: 0 event id, 3 begin, 4 end, 6 all-day, 7
    // calendar id.
    val projection = arrayOf(
        Instances.EVENT_ID, Instances.TITLE, Instances.DESCRIPTION, Instances.BEGIN, Instances.END,
        Instances.EVENT_COLOR, Instances.ALL_DAY, Instances.CALENDAR_ID
    )
    val events = mutableListOf<DeviceCalendarEvent>()
    // A null cursor leaves the list empty; use closes the cursor even if a read throws.
    context.contentResolver.query(uri, projection, null, null, Instances.BEGIN)?.use { c ->
        while (c.moveToNext()) {
            // Hidden calendars are skipped here rather than in a query selection.
            if (c.getLong(7) in hidden) continue
            val allDay = c.getInt(6) != 0
            events += DeviceCalendarEvent(
                date = CivilDate(jdnOf(c.getLong(3), allDay)),
                // The readers drop these two leading characters.
                title = "• " + (c.getString(1) ?: ""),
                isHoliday = false,
                id = c.getLong(0),
                description = c.getString(2) ?: "",
                start = Date(c.getLong(3)),
                end = Date(c.getLong(4)),
                color = if (c.isNull(5) || c.getInt(5) == 0) "" else c.getInt(5).toString(),
                allDay = allDay
            )
        }
    }
    return events
}

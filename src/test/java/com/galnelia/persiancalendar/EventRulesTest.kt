/*
 * Robolectric tests of the rules beneath the event screens: parsing RRULE text in EventRecurrence
 * and writing it back, the formatter's repeat text and ISO durations, IcalendarUtils' UTC
 * conversion, EventsViewModel's timeline entries, and AlertUtils' ringtone preference. rule()
 * parses a text into a fresh EventRecurrence, and repeat() passes that rule on to the repeat-text
 * formatter.
 */
package com.galnelia.persiancalendar

import android.graphics.Color
import android.provider.CalendarContract.Events
import android.text.format.Time
import com.galnelia.persiancalendar.alerts.AlertUtils
import com.galnelia.persiancalendar.ui.events.EventsViewModel
import com.galnelia.persiancalendar.ui.events.dialog.RecurrencePickerDialog
import com.galnelia.persiancalendar.ui.events.model.EventRecurrence
import com.galnelia.persiancalendar.ui.events.utils.EventRecurrenceFormatter
import com.galnelia.persiancalendar.ui.events.utils.IcalendarUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Calendar

/** The rules under the event jobs: RRULEs and their text, durations, UTC wall times, the timeline's entries, alert preferences. */
@RunWith(RobolectricTestRunner::class)
class EventRulesTest {
    private fun rule(text: String) = EventRecurrence().apply { parse(text) }
    private fun repeat(text: String) = EventRecurrenceFormatter.getRepeatString(app, app.resources, rule(text), true)

    @Test
    fun recurrenceRulesRoundTripAndReadAsRepeatText() {
        for (text in listOf(
            "FREQ=WEEKLY;INTERVAL=2;UNTIL=20240315T235959Z;BYDAY=MO,TH", "FREQ=MONTHLY;COUNT=3;BYDAY=-1FR",
            "FREQ=MONTHLY;BYMONTHDAY=15", "FREQ=YEARLY",
        )) assertEquals(text, rule(text).toString())
        // Lower-case keys and an RRULE: prefix are accepted; the output drops WKST=SU and writes
        // +2TU as 2TU.
        assertEquals("FREQ=WEEKLY;BYDAY=2TU", rule("RRULE:freq=weekly;wkst=SU;byday=+2TU").toString())

        // what the picker can show without losing a part
        assertTrue(RecurrencePickerDialog.canHandleRecurrenceRule(rule("FREQ=MONTHLY;BYDAY=2TU")))
        assertFalse(RecurrencePickerDialog.canHandleRecurrenceRule(rule("FREQ=MONTHLY;BYDAY=-1FR")))
        assertFalse(RecurrencePickerDialog.canHandleRecurrenceRule(rule("FREQ=DAILY;BYHOUR=9")))
        assertFalse(RecurrencePickerDialog.canHandleRecurrenceRule(rule("FREQ=DAILY;COUNT=2;UNTIL=20240315")))

        assertEquals("Every 2 weeks on Mon, Thu", repeat("FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,TH"))
        assertEquals("Monthly (on the last Friday); 3 times", repeat("FREQ=MONTHLY;COUNT=3;BYDAY=-1FR"))
        assertEquals("Monthly (on day 15)", repeat("FREQ=MONTHLY;BYMONTHDAY=15"))
        assertEquals("Yearly; once", repeat("FREQ=YEARLY;COUNT=1"))
        assertTrue(repeat("FREQ=DAILY;UNTIL=20240315T235959Z")!!.startsWith("Daily; until "))
        // A frequency the formatter has no text for gives null.
        assertNull(repeat("FREQ=SECONDLY"))
        // Time.set takes second, minute, hour, day, month counted from 0, and year, so this is 6
        // March 2024, a Wednesday; normalize fills in the weekday that a bare FREQ=WEEKLY rule
        // takes.
        val wednesday = rule("FREQ=WEEKLY").apply { startDate = Time("UTC").apply { set(0, 0, 0, 6, 2, 2024); normalize(true) } }
        assertEquals("Weekly on Wed", EventRecurrenceFormatter.getRepeatString(app, app.resources, wednesday, false))

        val start = Calendar.getInstance().apply { timeInMillis = 0 }
        fun until(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }
        // A timed span is written in seconds: 5,400,000 ms is PT5400S.
        assertEquals("PT5400S", EventRecurrenceFormatter.computeDuration(start, until(5_400_000), false))
        assertEquals("P2D", EventRecurrenceFormatter.computeDuration(start, until(2 * 86_400_000L), true))
        // An all-day span is written in days, and a zero span still gives one day, P1D.
        assertEquals("P1D", EventRecurrenceFormatter.computeDuration(start, start, true))
    }

    @Test
    fun convertTimeToUtcGivesTheInstantTheZoneShowsTheUtcWallTime() {
        fun utc(text: String) = Instant.parse(text).toEpochMilli()
        // The input is read as a UTC wall time and turned into the instant at which the zone's
        // clock shows it: Tehran is 3 h 30 ahead, so 00:00 there is 20:30Z on the day before.
        assertEquals(utc("2024-03-04T20:30:00Z"), IcalendarUtils.convertTimeToUtc(utc("2024-03-05T00:00:00Z"), "Asia/Tehran"))
        assertEquals(utc("2024-03-05T05:00:00Z"), IcalendarUtils.convertTimeToUtc(utc("2024-03-05T00:00:00Z"), "America/New_York"))
        // after the spring-forward change the zone is an hour nearer UTC
        assertEquals(utc("2024-03-10T16:00:00Z"), IcalendarUtils.convertTimeToUtc(utc("2024-03-10T12:00:00Z"), "America/New_York"))
        // In UTC the value comes back unchanged, milliseconds included.
        assertEquals(utc("2024-03-05T10:11:12.345Z"), IcalendarUtils.convertTimeToUtc(utc("2024-03-05T10:11:12.345Z"), "UTC"))
    }

    @Test
    fun timelineSplitsAllDayEventsIntoDaysAndKeepsOccurrencesApart() {
        deviceCalendar()
        val calendar = addDeviceCalendar()
        // Today at UTC midnight, the form in which all-day events are stored.
        val today = LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        // A two-day all-day event, expected as two entries, one for each day.
        addDeviceEvent(calendar, "Trip", today, today + 2 * 86_400_000L) { put(Events.ALL_DAY, 1); put(Events.EVENT_TIMEZONE, "UTC") }
        // The entry's title is expected to be "Review", without the part in parentheses.
        addDeviceEvent(calendar, "Review (room 4)", today + 36_000_000L) { put(Events.EVENT_COLOR, Color.RED) }
        // A rule with DURATION and no DTEND, expanded into three one-hour occurrences.
        addDeviceEvent(calendar, "Daily", today + 50_400_000L) {
            putNull(Events.DTEND); put(Events.DURATION, "PT3600S"); put(Events.RRULE, "FREQ=DAILY;COUNT=3")
        }
        val model = EventsViewModel(app)
        model.fetchEvents(Calendar.getInstance().apply { add(Calendar.DATE, -3) }, Calendar.getInstance().apply { add(Calendar.DATE, 3) })
        // Two Trip days, one Review and three Daily occurrences make 6 entries.
        waitFor { model.viewState.value!!.entities.size == 6 }
        val entities = model.viewState.value!!.entities
        // Every entry has its own id, including the occurrences of one event.
        assertEquals(6, entities.map { it.id }.toSet().size)

        val trip = entities.filter { it.title == "Trip" }.sortedBy { it.startTime }
        assertEquals(2, trip.size)
        assertEquals(86_400_000L, trip[1].startTime.timeInMillis - trip[0].startTime.timeInMillis)
        // Each all-day entry is drawn as a 30-minute block, 1,800,000 ms, at the start of its day.
        assertEquals(1_800_000L, trip[0].endTime.timeInMillis - trip[0].startTime.timeInMillis)
        assertEquals(0xFF2196F3.toInt(), trip[0].color) // the calendar's colour

        assertEquals(Color.RED, entities.single { it.title == "Review" }.color)
        val daily = entities.filter { it.title == "Daily" }
        assertEquals(3, daily.size)
        assertTrue(daily.all { it.endTime.timeInMillis - it.startTime.timeInMillis == 3_600_000L })

        // west of UTC too, an all-day event's entry starts at midnight
        inZone("America/New_York") {
            val day = LocalDate.of(2031, 1, 15).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            addDeviceEvent(calendar, "Holiday", day, day + 86_400_000L) { put(Events.ALL_DAY, 1); put(Events.EVENT_TIMEZONE, "UTC") }
            val west = EventsViewModel(app)
            west.fetchEvents(Calendar.getInstance().apply { timeInMillis = day - 3 * 86_400_000L },
                Calendar.getInstance().apply { timeInMillis = day + 3 * 86_400_000L })
            waitFor { west.viewState.value?.entities.orEmpty().any { it.title == "Holiday" } }
            // The entry starts at local hour 0 even in New York, not at the UTC midnight seen on
            // local time.
            assertEquals(0, west.viewState.value!!.entities.single { it.title == "Holiday" }.startTime[Calendar.HOUR_OF_DAY])
        }
    }

    @Test
    fun ringtonePreferenceKeepsDefaultSilentAndChosenApart() {
        // Three states are kept apart: null means the default sound, "" means silent, and any
        // other value is the chosen sound's URI.
        assertNull(AlertUtils.getRingtonePreference(app)) // the default sound
        AlertUtils.setRingtonePreference(app, "") // silent
        assertEquals("", AlertUtils.getRingtonePreference(app))
        AlertUtils.setRingtonePreference(app, "content://media/internal/audio/media/7")
        assertEquals("content://media/internal/audio/media/7", AlertUtils.getRingtonePreference(app))
        // The chosen value is not kept under this key in the default shared preferences.
        assertNull(androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("preferences_alerts_ringtone", null))
    }
}

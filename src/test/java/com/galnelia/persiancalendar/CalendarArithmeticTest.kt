/*
 * Checks the app's conversions between Gregorian, Shamsi and Islamic dates and Julian day numbers,
 * first at fixed landmarks and leap-year edges, then for every day from 1990 through 2039. The
 * helpers jdn and ymd wrap the app's utils, so each assertion reads as one conversion in and one
 * out. The day-by-day loop compares the results with java.time, java.util.GregorianCalendar and
 * ICU's civil Islamic calendar. It also round-trips every CalendarType and follows the Persian
 * date forward to check month lengths.
 */
package com.galnelia.persiancalendar

import android.icu.util.IslamicCalendar
import com.galnelia.persiancalendar.utils.CalendarType
import com.galnelia.persiancalendar.utils.CalendarType.GREGORIAN
import com.galnelia.persiancalendar.utils.CalendarType.ISLAMIC
import com.galnelia.persiancalendar.utils.CalendarType.SHAMSI
import com.galnelia.persiancalendar.utils.calendarToCivilDate
import com.galnelia.persiancalendar.utils.getDateFromJdnOfCalendar
import com.galnelia.persiancalendar.utils.getDateOfCalendar
import com.galnelia.persiancalendar.utils.toCalendar
import io.github.persiancalendar.calendar.CivilDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/** The calendar arithmetic the views rest on, both ways, through the app's utils. */
@RunWith(RobolectricTestRunner::class)
class CalendarArithmeticTest {
    /**
     * Converts a year, month and day in the given calendar to its Julian day number.
     */
    private fun jdn(type: CalendarType, y: Int, m: Int, d: Int) = getDateOfCalendar(type, y, m, d).toJdn()
    /**
     * Does the inverse, turning a Julian day number into year, month and day as a list, so one
     * assertion compares all three at once.
     */
    private fun ymd(type: CalendarType, jdn: Long) = getDateFromJdnOfCalendar(type, jdn).run { listOf(year, month, dayOfMonth) }

    @Test
    fun knownDatesAndLeapYears() {
        // Nowruz; 30 Esfand only in leap years (1399, 1403, not 1402)
        assertEquals(jdn(GREGORIAN, 2024, 3, 20), jdn(SHAMSI, 1403, 1, 1))
        assertEquals(listOf(1404, 1, 1), ymd(SHAMSI, jdn(GREGORIAN, 2025, 3, 21)))
        // One day before Nowruz 1404 must be 30 Esfand 1403; without the leap day it would be 29
        // Esfand.
        assertEquals(listOf(1403, 12, 30), ymd(SHAMSI, jdn(GREGORIAN, 2025, 3, 20)))
        assertEquals(listOf(1399, 12, 30), ymd(SHAMSI, jdn(GREGORIAN, 2021, 3, 20)))
        // Stepping one day past 29 Esfand 1402 lands on 1 Farvardin 1403, so 1402 has no 30th.
        assertEquals(listOf(1403, 1, 1), ymd(SHAMSI, jdn(SHAMSI, 1402, 12, 29) + 1))
        // 29 February in 2000 and 2024, not in 1900 and 2100
        assertEquals(listOf(2000, 2, 29), ymd(GREGORIAN, jdn(GREGORIAN, 2000, 3, 1) - 1))
        assertEquals(listOf(2024, 2, 29), ymd(GREGORIAN, jdn(GREGORIAN, 2024, 3, 1) - 1))
        // 1900 and 2100 are divisible by 100 but not by 400, so February ends on the 28th.
        assertEquals(listOf(1900, 2, 28), ymd(GREGORIAN, jdn(GREGORIAN, 1900, 3, 1) - 1))
        assertEquals(listOf(2100, 2, 28), ymd(GREGORIAN, jdn(GREGORIAN, 2100, 3, 1) - 1))
        // 1 Muharram 1 is 16 July 622 (Julian), JDN 1948440; 1445 is a leap year of the 30-year cycle, 1444 is not
        assertEquals(listOf(1, 1, 1), ymd(ISLAMIC, 1948440))
        // In the tabular Islamic calendar, the twelfth month has 30 days in leap years and 29
        // otherwise.
        assertEquals(listOf(1445, 12, 30), ymd(ISLAMIC, jdn(ISLAMIC, 1446, 1, 1) - 1))
        assertEquals(listOf(1444, 12, 29), ymd(ISLAMIC, jdn(ISLAMIC, 1445, 1, 1) - 1))
    }

    @Test
    fun everyDayAgreesWithJavaAndIcuBothWays() {
        // Uses the civil calculation in UTC, so ICU follows the same fixed arithmetic and no zone
        // offset shifts the date.
        val islamic = IslamicCalendar(android.icu.util.TimeZone.getTimeZone("UTC"), Locale.ENGLISH)
            .apply { calculationType = IslamicCalendar.CalculationType.ISLAMIC_CIVIL }
        // Starts at the Persian date of 31 December 1989, so the first loop step has a previous
        // day to compare against.
        var persian = getDateFromJdnOfCalendar(SHAMSI, jdn(GREGORIAN, 1990, 1, 1) - 1)
        var day = LocalDate.of(1990, 1, 1)
        while (day.year < 2040) {
            // 2440588 is the Julian day number of 1970-01-01, so adding it to the epoch day gives
            // the JDN. For example, 1990-01-01 is epoch day 7305, which gives JDN 2447893.
            val jdn = day.toEpochDay() + 2440588
            assertEquals(jdn, calendarToCivilDate(GregorianCalendar(day.year, day.monthValue - 1, day.dayOfMonth)).toJdn())
            // Calendar.MONTH is zero-based, hence the +1 when rebuilding the LocalDate.
            toCalendar(CivilDate(jdn)).let { assertEquals(day, LocalDate.of(it[Calendar.YEAR], it[Calendar.MONTH] + 1, it[Calendar.DAY_OF_MONTH])) }
            // Noon UTC of the day (43,200,000 ms is twelve hours) keeps ICU's reading well inside
            // that day.
            islamic.timeInMillis = day.toEpochDay() * 86_400_000 + 43_200_000
            assertEquals("$day", listOf(islamic[Calendar.YEAR], islamic[Calendar.MONTH] + 1, islamic[Calendar.DAY_OF_MONTH]), ymd(ISLAMIC, jdn))
            // Every calendar type must map this JDN to a date and back to the same JDN.
            for (type in CalendarType.values())
                assertEquals("$type $day", jdn, getDateFromJdnOfCalendar(type, jdn).run { jdn(type, year, month, dayOfMonth) })
            // Persian days run on one by one; months 1-6 have 31 days, 7-11 have 30, Esfand 29 or 30
            val next = getDateFromJdnOfCalendar(SHAMSI, jdn)
            // A first day must follow the last day of the previous month, and month 12 wraps to
            // month 1.
            if (next.dayOfMonth == 1) {
                assertEquals("$day", if (persian.month == 12) 1 else persian.month + 1, next.month)
                assertTrue("$day", when (persian.month) { in 1..6 -> persian.dayOfMonth == 31; in 7..11 -> persian.dayOfMonth == 30
                    else -> persian.dayOfMonth in 29..30 })
            } else assertEquals("$day", persian.dayOfMonth + 1, next.dayOfMonth)
            persian = next
            day = day.plusDays(1)
        }
    }
}

/*
 * Shared date helpers for the three supported calendars. They read the main calendar from
 * preferences, convert Julian day numbers and dates between calendars, name months and weekdays,
 * and format numbers and clock times in the app language. Persian and Islamic month names come
 * from built-in tables keyed by language. Gregorian names and weekdays come from the platform's
 * DateFormatSymbols.
 */
package com.galnelia.persiancalendar.utils

import android.content.Context
import io.github.persiancalendar.calendar.AbstractDate
import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.IslamicDate
import io.github.persiancalendar.calendar.PersianDate
import io.github.persiancalendar.praytimes.Clock
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

enum class CalendarType { SHAMSI, GREGORIAN, ISLAMIC }

/** The "mainCalendarType" preference; missing or unknown means Persian. */
val mainCalendar: CalendarType
    get() = storedPrefs?.getString("mainCalendarType", null)
        ?.let { name -> CalendarType.values().find { it.name == name } } ?: CalendarType.SHAMSI

/** The main calendar first, then the others. */
val enabledCalendarTypes: List<CalendarType>
    get() = listOf(mainCalendar) + CalendarType.values().filter { it != mainCalendar }

fun isGregorian(context: Context?): Boolean {
    context?.let { getAppPrefs(it) }
    return mainCalendar == CalendarType.GREGORIAN
}

/**
 * Month and day are 1-based, as the date classes take them.
 */
fun getDateOfCalendar(calendar: CalendarType, year: Int, month: Int, day: Int): AbstractDate =
    when (calendar) {
        CalendarType.SHAMSI -> PersianDate(year, month, day)
        CalendarType.GREGORIAN -> CivilDate(year, month, day)
        CalendarType.ISLAMIC -> IslamicDate(year, month, day)
    }

fun getDateFromJdnOfCalendar(calendar: CalendarType, jdn: Long): AbstractDate = when (calendar) {
    CalendarType.SHAMSI -> PersianDate(jdn)
    CalendarType.GREGORIAN -> CivilDate(jdn)
    CalendarType.ISLAMIC -> IslamicDate(jdn)
}

fun CalendarType.getTodayOfCalendar(): AbstractDate = getDateFromJdnOfCalendar(this, todayJdn)

/**
 * Recomputed on every read from the device clock and default time zone, so it advances at local
 * midnight.
 */
val todayJdn: Long get() = calendarToCivilDate(Calendar.getInstance()).toJdn()

/**
 * Calendar months run from 0 and civil-date months from 1.
 */
fun calendarToCivilDate(calendar: Calendar) = CivilDate(
    calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH]
)

/** The given day at the current time of day. */
fun toCalendar(date: CivilDate): Calendar =
    Calendar.getInstance().apply { set(date.year, date.month - 1, date.dayOfMonth) }

/**
 * Twelve names per language separated by single spaces; the names themselves contain no spaces, so
 * splitting keeps twelve entries.
 */
private val persianMonths = mapOf(
    "fa" to "فروردین اردیبهشت خرداد تیر مرداد شهریور مهر آبان آذر دی بهمن اسفند",
    "en" to "Farvardin Ordibehesht Khordad Tir Mordad Shahrivar Mehr Aban Azar Dey Bahman Esfand"
)
private val islamicMonths = mapOf(
    "fa" to "محرم صفر ربیع‌الاول ربیع‌الثانی جمادی‌الاول جمادی‌الثانی رجب شعبان رمضان شوال ذی‌القعده ذی‌الحجه",
    "en" to "Muharram Safar Rabi-al-Awwal Rabi-al-Thani Jumada-al-Awwal Jumada-al-Thani Rajab Shaban Ramadan Shawwal Dhu-al-Qadah Dhu-al-Hijjah"
)

private val appLocale get() = Locale(language)

fun getMonthName(date: AbstractDate): String {
    val names = when (date) {
        is PersianDate -> persianMonths
        is IslamicDate -> islamicMonths
        else -> return DateFormatSymbols.getInstance(appLocale).months[date.month - 1]
    }
    // An unlisted language falls back to English, and month 1 reads index 0.
    return (names[language] ?: names.getValue("en")).split(" ")[date.month - 1]
}

/**
 * With Julian day numbers, (jdn + 1) % 7 is 0 on Sundays. Adding 1 matches
 * DateFormatSymbols.weekdays, whose index 1 is Sunday: a jdn with remainder 6 gives (6 + 1) % 7 =
 * 0, then index 1.
 */
fun getWeekDayName(date: AbstractDate): String =
    DateFormatSymbols.getInstance(appLocale).weekdays[((date.toJdn() + 1) % 7).toInt() + 1]

/** Persian digits when the app's language is Persian. */
fun formatNumber(number: Int): String = if (language != "fa") number.toString()
else number.toString().map { if (it in '0'..'9') '۰' + (it - '0') else it }.joinToString("")

/** The "ClockIn24" preference; on by default. */
fun getClockIn24(): Boolean = storedPrefs?.getBoolean("ClockIn24", true) ?: true

/**
 * Pads with the zero digit of the current language, so 5 gives 05, in Persian digits when the
 * language is Persian.
 */
private fun twoDigits(number: Int) = formatNumber(number).padStart(2, formatNumber(0)[0])

/**
 * Uses the 24-hour form unless the preference is off or 12 hours are forced. (hour + 11) % 12 + 1
 * maps 0 to 12, 13 to 1 and 12 to 12, and hours below 12 take the first am/pm string.
 */
fun Clock.toFormattedString(forceIn12: Boolean): String =
    if (getClockIn24() && !forceIn12) "${twoDigits(hour)}:${twoDigits(minute)}"
    else "${formatNumber((hour + 11) % 12 + 1)}:${twoDigits(minute)} " +
            DateFormatSymbols.getInstance(appLocale).amPmStrings[if (hour < 12) 0 else 1]

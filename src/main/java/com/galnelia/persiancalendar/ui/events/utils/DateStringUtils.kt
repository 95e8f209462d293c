/*
 * Formats an instant as a short weekday plus date, in either the Gregorian or the Persian
 * calendar.
 */
package com.galnelia.persiancalendar.ui.events.utils

import com.galnelia.persiancalendar.utils.calendarToCivilDate
import com.galnelia.persiancalendar.utils.formatNumber
import com.galnelia.persiancalendar.utils.getMonthName
import io.github.persiancalendar.calendar.PersianDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateStringUtils {
    /** "Tue, 5 Mar 2024", or the Persian day, month and year after the weekday. */
    fun generateDateText(millis: Long, isGregorian: Boolean): CharSequence {
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        if (isGregorian)
            return SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(calendar.time)
        // The instant's date in the default time zone becomes a civil date, then a Julian day
        // number, then a Persian date. The weekday still comes from the locale's formatter because
        // it is the same day.
        val date = PersianDate(calendarToCivilDate(calendar).toJdn())
        val weekDay = SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.time)
        return "$weekDay, ${formatNumber(date.dayOfMonth)} ${getMonthName(date)} ${formatNumber(date.year)}"
    }
}

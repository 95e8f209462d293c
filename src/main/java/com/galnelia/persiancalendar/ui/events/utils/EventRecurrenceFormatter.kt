/*
 * Turns a parsed EventRecurrence into a localized sentence, optionally ending with its UNTIL date
 * or COUNT. It also computes the DURATION string for recurring events. The frequency picks the
 * plural resource, and weekly and monthly rules add days from BYDAY or BYMONTHDAY. The UNTIL date
 * is formatted through DateStringUtils in the user's main calendar.
 */
package com.galnelia.persiancalendar.ui.events.utils

import android.content.Context
import android.content.res.Resources
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.ui.events.model.EventRecurrence
import com.galnelia.persiancalendar.utils.isGregorian
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object EventRecurrenceFormatter {
    /**
     * "Every 2 weeks on Mon, Thu; until ...". displayWhen adds the end (UNTIL or COUNT). Null for
     * a rule without a known FREQ.
     */
    fun getRepeatString(
        context: Context, r: Resources, recurrence: EventRecurrence, displayWhen: Boolean
    ): String? {
        // A missing INTERVAL is 0 in the model; treating it as 1 gives the plain every-week forms.
        val interval = recurrence.interval.coerceAtLeast(1)
        val days = DateFormatSymbols.getInstance().shortWeekdays
        var text = when (recurrence.freq) {
            EventRecurrence.DAILY -> r.getQuantityString(R.plurals.events_repeat_daily, interval, interval)
            EventRecurrence.WEEKLY -> {
                val byday = recurrence.byday
                    ?: recurrence.startDate?.let { intArrayOf(it.weekDay) } ?: intArrayOf()
                r.getQuantityString(
                    R.plurals.events_repeat_weekly, interval, interval,
                    byday.joinToString(", ") { days[EventRecurrence.day2CalendarDay(it)] }
                )
            }
            EventRecurrence.MONTHLY -> {
                val monthly = r.getQuantityString(R.plurals.events_repeat_monthly, interval, interval)
                val byday = recurrence.byday
                when {
                    // Only a single weekday with an ordinal gets this form. Ordinal 2 reads entry
                    // 1 of events_ordinals, and any negative ordinal reads entry 5.
                    byday?.size == 1 && recurrence.bydayNum[0] != 0 -> r.getString(
                        R.string.events_repeat_monthly_on_weekday, monthly,
                        r.getStringArray(R.array.events_ordinals)[recurrence.bydayNum[0].let { if (it < 0) 5 else it - 1 }],
                        DateFormatSymbols.getInstance().weekdays[EventRecurrence.day2CalendarDay(byday[0])]
                    )
                    recurrence.bymonthday?.size == 1 ->
                        r.getString(R.string.events_repeat_monthly_on_day, monthly, recurrence.bymonthday[0])
                    else -> monthly
                }
            }
            EventRecurrence.YEARLY -> r.getQuantityString(R.plurals.events_repeat_yearly, interval, interval)
            else -> return null
        }
        if (displayWhen) {
            val until = recurrence.until
            if (until != null) {
                // Only the yyyyMMdd prefix is read, as midnight in the default time zone. A
                // malformed value throws ParseException.
                val date = SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(until.take(8))!!
                text = r.getString(
                    R.string.events_repeat_until, text,
                    DateStringUtils.generateDateText(date.time, isGregorian(context))
                )
            } else if (recurrence.count > 0)
                text = r.getQuantityString(R.plurals.events_repeat_count, recurrence.count, text, recurrence.count)
        }
        return text
    }

    /** The DURATION of a recurring event: "P<n>D" when all-day, else "PT<n>S". */
    fun computeDuration(start: Calendar, end: Calendar, allDay: Boolean): String {
        val millis = end.timeInMillis - start.timeInMillis
        // toDays truncates, and all-day results are raised to at least one day: 25 hours gives
        // P1D, while a 90-minute timed event gives PT5400S.
        return if (allDay) "P${TimeUnit.MILLISECONDS.toDays(millis).coerceAtLeast(1)}D"
        else "PT${TimeUnit.MILLISECONDS.toSeconds(millis)}S"
    }
}

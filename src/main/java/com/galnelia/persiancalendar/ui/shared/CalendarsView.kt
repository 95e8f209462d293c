/*
 * Shows one day, given as a Julian day number, in each requested calendar type, along with its
 * weekday in a chosen calendar and its distance from today. Each call removes the item views it
 * added last time and inflates new ones into the calendars container. It then hands their ids to
 * the Flow helper that arranges them.
 */
package com.galnelia.persiancalendar.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.CalendarItemBinding
import com.galnelia.persiancalendar.databinding.CalendarsViewBinding
import com.galnelia.persiancalendar.utils.CalendarType
import com.galnelia.persiancalendar.utils.formatNumber
import com.galnelia.persiancalendar.utils.getDateFromJdnOfCalendar
import com.galnelia.persiancalendar.utils.getMonthName
import com.galnelia.persiancalendar.utils.getWeekDayName
import com.galnelia.persiancalendar.utils.todayJdn
import kotlin.math.abs

/** One day in several calendars, with its weekday and its distance from today. */
class CalendarsView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = CalendarsViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the item views added by the previous call, so only those are removed from the
     * container.
     */
    private val shown = mutableListOf<View>()

    fun showCalendars(jdn: Long, calendar: CalendarType, types: List<CalendarType>) {
        shown.forEach(binding.calendars::removeView)
        shown.clear()
        types.forEach { type ->
            val date = getDateFromJdnOfCalendar(type, jdn)
            CalendarItemBinding.inflate(LayoutInflater.from(context), binding.calendars, false).run {
                day.text = formatNumber(date.dayOfMonth)
                monthYear.text = "${getMonthName(date)} ${formatNumber(date.year)}"
                // Numeric year/month/day joined by slashes, with each part passed through
                // formatNumber.
                linear.text = listOf(date.year, date.month, date.dayOfMonth).joinToString("/", transform = ::formatNumber)
                // Flow finds its members by id and inflated items have none, so each one gets a
                // generated id.
                root.id = View.generateViewId()
                binding.calendars.addView(root)
                shown += root
            }
        }
        // Replacing referencedIds makes the Flow arrange exactly this call's views.
        binding.calendarsFlow.referencedIds = shown.map { it.id }.toIntArray()
        binding.weekDayName.text = getWeekDayName(getDateFromJdnOfCalendar(calendar, jdn))
        // A positive difference is a future day: 3 gives the days-later text with 3, and -2 gives
        // the days-ago text with 2.
        val diff = (jdn - todayJdn).toInt()
        binding.diffDate.text = when {
            diff == 0 -> context.getString(R.string.core_today)
            diff > 0 -> context.getString(R.string.core_days_later, formatNumber(diff))
            else -> context.getString(R.string.core_days_ago, formatNumber(abs(diff)))
        }
    }
}

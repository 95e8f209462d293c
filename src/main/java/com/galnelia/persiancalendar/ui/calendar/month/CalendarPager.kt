/*
 * Shows months of the main calendar in a horizontal pager whose middle page is today's month. Each
 * page index maps to a month by month arithmetic around that center, so no list of months is kept.
 * A page shows a header of weekday names and six week rows, marking today, the selected day and
 * days with device events. Event days are read once per month and cached until refresh(true).
 * Taps, long presses and user paging go out through the three callbacks.
 */
package com.galnelia.persiancalendar.ui.calendar.month

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galnelia.persiancalendar.utils.CalendarType
import com.galnelia.persiancalendar.utils.days
import com.galnelia.persiancalendar.utils.formatNumber
import com.galnelia.persiancalendar.utils.getDateFromJdnOfCalendar
import com.galnelia.persiancalendar.utils.getDateOfCalendar
import com.galnelia.persiancalendar.utils.language
import com.galnelia.persiancalendar.utils.mainCalendar
import com.galnelia.persiancalendar.utils.readRangedDeviceEvents
import com.galnelia.persiancalendar.utils.startOfDay
import com.galnelia.persiancalendar.utils.todayJdn
import io.github.persiancalendar.calendar.AbstractDate
import java.text.DateFormatSymbols
import java.util.Locale

/**
 * Page index of today's month. getItemCount is twice this, so the pager reaches 14400 months, or
 * 1200 years, on either side of today.
 */
private const val CENTER = 1200 * 12

/**
 * Pages through the months of the main calendar: one 7-column grid per month, marking today, the
 * selected day and the days that hold device events.
 */
class CalendarPager(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var onDayClicked: (Long) -> Unit = {}
    var onDayLongClicked: (Long) -> Unit = {}
    var onMonthSelected: () -> Unit = {}

    private val pager = ViewPager2(context)
    private var selectedJdn = -1L
    /**
     * True only while setSelectedDay pages, so callbacks from that setCurrentItem don't reach
     * onMonthSelected.
     */
    private var pagingFromCode = false
    private val eventDays = mutableMapOf<Long, Set<Long>>()

    /** The first day of the month shown. */
    val selectedMonth: AbstractDate get() = monthOf(pager.currentItem)

    init {
        pager.adapter = MonthsAdapter()
        // Set before the callback is registered, so opening on today's month reports no month
        // change.
        pager.setCurrentItem(CENTER, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (!pagingFromCode) onMonthSelected()
            }
        })
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Marks jdn as selected; unless the day was picked on the shown page, pages to its month. */
    fun setSelectedDay(jdn: Long, withAnimation: Boolean, daySelected: Boolean) {
        selectedJdn = jdn
        // Pages to jdn's month only when daySelected is true. Otherwise only the highlight moves.
        // The pages are redrawn either way.
        if (daySelected) {
            pagingFromCode = true
            pager.setCurrentItem(positionOf(jdn), withAnimation)
            pagingFromCode = false
        }
        refresh(false)
    }

    /** Drops the cached event days, so they are read again with the current calendar selection. */
    fun resetEventsList() = refresh(true)

    fun refresh(isEventsModified: Boolean) {
        if (isEventsModified) eventDays.clear()
        // Rebinds every page. With true, the cache is cleared first, so the shown months read
        // their events again.
        pager.adapter?.notifyDataSetChanged()
    }

    private fun monthOf(position: Int): AbstractDate {
        val today = getDateFromJdnOfCalendar(mainCalendar, todayJdn)
        // Months are counted from year 0: today's month plus the page's distance from CENTER. With
        // today in month 12 of year Y and position CENTER + 1, months = 12Y + 12, which gives
        // month 1 of year Y + 1.
        val months = today.year * 12 + today.month - 1 + position - CENTER
        return getDateOfCalendar(mainCalendar, months / 12, months % 12 + 1, 1)
    }

    private fun positionOf(jdn: Long): Int {
        val today = getDateFromJdnOfCalendar(mainCalendar, todayJdn)
        val date = getDateFromJdnOfCalendar(mainCalendar, jdn)
        // The inverse of monthOf. With today in month 1, a date in month 11 of the year before
        // gives CENTER - 12 + 10 = CENTER - 2.
        return CENTER + (date.year - today.year) * 12 + date.month - today.month
    }

    /**
     * Reads the device events over length days from startOfDay(monthStart) and caches the union of
     * the days they cover, keyed by the month's first JDN.
     */
    private fun eventDaysOf(monthStart: Long, length: Int) = eventDays.getOrPut(monthStart) {
        readRangedDeviceEvents(context, startOfDay(monthStart), length * DateUtils.DAY_IN_MILLIS)
            .flatMap { it.days }.toSet()
    }

    /** Column of a day: weeks start on Saturday, or on Sunday in the Gregorian calendar. */
    private fun columnOf(jdn: Long): Int {
        // JDN 0 is a Monday, so (jdn + 1) % 7 is 0 on Sunday. A Saturday, with jdn % 7 == 5, gives
        // 6: column 6 in Gregorian, and (6 + 1) % 7 = 0 otherwise.
        val sundayBased = ((jdn + 1) % 7).toInt()
        return if (mainCalendar == CalendarType.GREGORIAN) sundayBased else (sundayBased + 1) % 7
    }

    private inner class MonthsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = CENTER * 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(MonthPage()) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder.itemView as MonthPage).bind(monthOf(position))
    }

    private inner class MonthPage : LinearLayout(context) {
        private val cells = List(7 * 7) {
            // 49 cells: a header row and six week rows. That is enough for a 31-day month starting
            // in the last column, which needs 6 + 31 = 37 day cells.
            TextView(context).apply { gravity = Gravity.CENTER; textSize = 15f }
        }

        init {
            orientation = VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            cells.chunked(7).forEach { row ->
                addView(LinearLayout(context).apply {
                    row.forEach { addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
                }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
            }
        }

        fun bind(month: AbstractDate) {
            val start = month.toJdn()
            val next = if (month.month == 12) getDateOfCalendar(mainCalendar, month.year + 1, 1, 1)
            else getDateOfCalendar(mainCalendar, month.year, month.month + 1, 1)
            // Month length is the JDN gap to the next month's first day; month 12 rolls over to
            // month 1 of the next year.
            val length = (next.toJdn() - start).toInt()
            val withEvents = eventDaysOf(start, length)
            val today = todayJdn
            val names = DateFormatSymbols.getInstance(Locale(language)).shortWeekdays
            (0 until 7).forEach { column ->
                // names is indexed from Sunday = 1
                val sundayBased = if (mainCalendar == CalendarType.GREGORIAN) column else (column + 6) % 7
                // Non-Gregorian column 0 gives (0 + 6) % 7 = 6, so it reads names[7], Saturday,
                // matching columnOf.
                cells[column].text = names[sundayBased + 1]
                cells[column].alpha = .6f
            }
            val offset = columnOf(start)
            cells.drop(7).forEachIndexed { index, cell ->
                val jdn = start + index - offset
                // Outside the month, the text, marks and both listeners are cleared, since a
                // recycled page may have shown a day in this cell.
                if (jdn < start || jdn >= start + length) {
                    cell.text = ""
                    cell.background = null
                    cell.setCompoundDrawables(null, null, null, null)
                    cell.setOnClickListener(null)
                    cell.setOnLongClickListener(null)
                    cell.isClickable = false
                    cell.isLongClickable = false
                    return@forEachIndexed
                }
                cell.text = formatNumber((jdn - start + 1).toInt())
                cell.setTypeface(null, if (jdn == today) Typeface.BOLD else Typeface.NORMAL)
                // The selected day's fill wins over today's ring when both fall on the same day.
                cell.background = when {
                    jdn == selectedJdn -> GradientDrawable().apply {
                        shape = GradientDrawable.OVAL; setColor(0x552196F3)
                    }
                    jdn == today -> GradientDrawable().apply {
                        shape = GradientDrawable.OVAL; setStroke(3, 0xFF2196F3.toInt())
                    }
                    else -> null
                }
                cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, if (jdn in withEvents)
                    GradientDrawable().apply {
                        shape = GradientDrawable.OVAL; setColor(Color.GRAY); setSize(12, 12)
                    } else null)
                cell.setOnClickListener {
                    // Stored before onDayClicked runs; this click itself doesn't redraw the page.
                    selectedJdn = jdn
                    onDayClicked(jdn)
                }
                cell.setOnLongClickListener {
                    onDayLongClicked(jdn)
                    true
                }
            }
        }
    }
}

/*
 * Shows a fixed list of calendar events in a RecyclerView, one card per event. Each bind takes
 * colours and stroke width from getCalendarEventStyles, builds a styled title, writes either an
 * all-day label or a start-to-end clock range, and routes card clicks to the given callback with
 * that event.
 */
package com.galnelia.persiancalendar.ui.calendar.adapter

import android.os.Build
import android.provider.CalendarContract
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.ui.events.model.WeekViewEvent
import com.galnelia.persiancalendar.utils.getCalendarEventStyles
import com.galnelia.persiancalendar.utils.getTransparentColor
import com.galnelia.persiancalendar.utils.toFormattedString
import io.github.persiancalendar.praytimes.Clock
import java.util.Calendar

class MonthEventsAdapter(
    val items: List<WeekViewEvent>,
    val click: (WeekViewEvent) -> Unit,
) : RecyclerView.Adapter<MonthEventsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthEventsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_calendar_event, parent, false)
        return MonthEventsViewHolder(view)
    }

    override fun onBindViewHolder(holder: MonthEventsViewHolder, position: Int) {
        val item = items[position]
        // The third value is a dimension resource id, resolved to pixels further down.
        val (bgColor, fontColor, strokeWidthRes) = getCalendarEventStyles(item)

        holder.eventTitle.setTextColor(fontColor)
        // The time line takes a colour that getTransparentColor derives from the title colour.
        holder.eventDateTime.setTextColor(getTransparentColor(fontColor))
        holder.itemParent.setBackgroundColor(bgColor)
        holder.itemParent.strokeColor = fontColor
        holder.itemParent.strokeWidth =
            holder.itemView.context.resources.getDimension(strokeWidthRes).toInt()

        val spannableString = SpannableStringBuilder(item.title)
        // The font span covers the whole title. An empty title gives a zero-length span. A
        // TypefaceSpan takes a font from API 28 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) spannableString.setSpan(
            TypefaceSpan(ResourcesCompat.getFont(holder.itemView.context, R.font.iran_yekan_regular)!!),
            0, item.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A declined invitation strikes the title through, over the same full range as the font
        // span.
        if (item.selfAttendeeStatus == CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED)
            spannableString.setSpan(
                StrikethroughSpan(),
                0, item.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        holder.eventTitle.text = spannableString

        // Only the hour and minute of start and end are used, so dates are dropped and an event
        // ending on a later day still shows just two clock times.
        holder.eventDateTime.text = if (item.isAllDay)
            holder.itemParent.context.getString(R.string.add_event_all_day_time)
        else String.format(
            "%s - %s",
            Clock(item.startTime[Calendar.HOUR_OF_DAY], item.startTime[Calendar.MINUTE]).toFormattedString(false),
            Clock(item.endTime[Calendar.HOUR_OF_DAY], item.endTime[Calendar.MINUTE]).toFormattedString(false)
        )

        // Each bind sets a fresh listener, so a recycled card never keeps the previous item's
        // click.
        holder.itemParent.setOnClickListener { click(item) }
    }

    override fun getItemCount() = items.size
}

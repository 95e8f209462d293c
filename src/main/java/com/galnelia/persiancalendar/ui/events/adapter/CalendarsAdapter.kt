/*
 * Shows the writable calendars in a spinner, using one row layout for both the closed view and the
 * dropdown. Each row is filled from the calendar at its position. A recycled row is rebound with
 * view binding instead of being inflated again.
 */
package com.galnelia.persiancalendar.ui.events.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.galnelia.persiancalendar.databinding.CalendarsDropdownItemBinding
import me.everything.providers.android.calendar.Calendar as MyCalendar

/** The writable calendars to save an event in, each with its colour, name and account. */
class CalendarsAdapter(context: Context, layoutRes: Int, calendars: List<MyCalendar>) :
    ArrayAdapter<MyCalendar>(context, layoutRes, calendars) {

    /**
     * Reuses convertView when the ArrayAdapter passes one, and otherwise inflates a new row. The
     * layoutRes given to the constructor is not used for these rows.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (convertView?.let { CalendarsDropdownItemBinding.bind(it) }
            ?: CalendarsDropdownItemBinding.inflate(LayoutInflater.from(context), parent, false)).apply {
            val calendar = getItem(position)!!
            calendarName.text = calendar.displayName
            accountName.text = calendar.accountName
            color.setBackgroundColor(calendar.calendarColor)
        }.root

    /**
     * The dropdown uses the same row so that the list shows colour, name and account too.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
        getView(position, convertView, parent)
}

/*
 * Reads the event start, time zone and any existing rule from its arguments, fills the views from
 * a parsed EventRecurrence, and on Done builds a fresh EventRecurrence from the views. start and
 * untilDate are the shared state: start gives the weekday and day of month that weekly and monthly
 * rules use, and untilDate holds the end date. updateFreqViews and updateEndViews show only the
 * controls that the chosen frequency and end apply to, and they rerun on every spinner or interval
 * change. The listener must be set before Done is pressed.
 */
package com.galnelia.persiancalendar.ui.events.dialog

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.ToggleButton
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.DialogRecurrencePickerBinding
import com.galnelia.persiancalendar.ui.events.model.EventRecurrence
import com.galnelia.persiancalendar.ui.events.utils.DateStringUtils
import com.galnelia.persiancalendar.utils.isGregorian
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Edits an RRULE: repeat on/off, frequency and interval, the weekdays of a weekly rule, the day
 * of a monthly one (the start's day of month or its nth weekday) and the end (never, a date or a
 * count). Done reports the rule, or null when repeating is off.
 */
class RecurrencePickerDialog : DialogFragment() {
    /**
     * When this is null, Done just closes the dialog.
     */
    private var listener: ((String?) -> Unit)? = null
    private lateinit var binding: DialogRecurrencePickerBinding
    /**
     * Each toggle's tag holds its weekday number, which buildRule reads.
     */
    private lateinit var dayToggles: List<CompoundButton>
    private val start = Calendar.getInstance()
    /**
     * Stays in the default zone. It is set either from the parsed UNTIL date or from a month after
     * start.
     */
    private val untilDate = Calendar.getInstance()
    /**
     * Days 1 to 7 give 1, days 8 to 14 give 2, and so on up to 5 for days 29 to 31. For example,
     * the 15th gives 14 / 7 + 1 = 3.
     */
    private val nthWeek get() = (start[Calendar.DAY_OF_MONTH] - 1) / 7 + 1
    private val startDay get() = EventRecurrence.calendarDay2Day(start[Calendar.DAY_OF_WEEK])

    fun setOnRecurrenceSetListener(listener: (String?) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogRecurrencePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing zone falls back to the device's zone, and start's day fields are then read in
        // the chosen zone.
        start.timeZone = TimeZone.getTimeZone(args.getString("bundle_event_time_zone") ?: TimeZone.getDefault().id)
        // When no start time is passed, the current time kept from getInstance is used.
        start.timeInMillis = args.getLong("bundle_event_start_time", start.timeInMillis)
        val rule = args.getString("bundle_event_rrule")
        val recurrence = EventRecurrence()
        // With no rule, repeating starts switched off but weekly is preselected, so switching it
        // on shows a weekly rule.
        if (rule.isNullOrEmpty()) recurrence.freq = EventRecurrence.WEEKLY else recurrence.parse(rule)

        binding.repeatSwitch.isChecked = !rule.isNullOrEmpty()
        binding.options.isVisible = binding.repeatSwitch.isChecked
        binding.repeatSwitch.setOnCheckedChangeListener { _, checked -> binding.options.isVisible = checked }

        binding.intervalPreText.setText(R.string.events_every)
        // An interval of 0, meaning unset, is shown as 1.
        binding.interval.setText(recurrence.interval.coerceAtLeast(1).toString())
        binding.interval.doAfterTextChanged { updateFreqViews() }
        // The spinner index is freq minus 1, and buildRule adds the 1 back. The frequency values
        // must therefore run from 1 to 4 in the order of the array's entries and of the plural
        // units in updateFreqViews.
        binding.freqSpinner.setEntries(R.array.events_recurrence_freq, recurrence.freq - 1, ::updateFreqViews)

        // Toggles the layout lacks are added, so there is one per weekday from the week's first.
        val toggles = listOf(binding.weekGroup, binding.weekGroup2)
            .flatMap { it.children.filterIsInstance<CompoundButton>().toList() }.toMutableList()
        // The first four toggles go into the first row and the rest into the second. Width 0 with
        // weight 1 shares each row evenly. For example, a layout with five toggles gets two more
        // in weekGroup2.
        while (toggles.size < 7) toggles += ToggleButton(requireContext()).also {
            (if (toggles.size < 4) binding.weekGroup else binding.weekGroup2)
                .addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        val shortDays = DateFormatSymbols.getInstance().shortWeekdays
        // An existing rule keeps its own days; otherwise only the start's weekday is checked.
        val checkedDays = recurrence.byday?.toList() ?: listOf(startDay)
        dayToggles = toggles.take(7).mapIndexed { i, toggle ->
            toggle.apply {
                // This walks seven weekdays from the locale's first one, wrapping round. With
                // Saturday first (7), i = 0, 1 and 2 give 6, 0 and 1. The value is compared with
                // byday and startDay and turned back with day2CalendarDay, so it must use
                // EventRecurrence's numbering.
                val day = (Calendar.getInstance().firstDayOfWeek - 1 + i) % 7
                val name = shortDays[EventRecurrence.day2CalendarDay(day)]
                tag = day
                (this as? ToggleButton)?.apply { textOn = name; textOff = name }
                text = name
                isChecked = day in checkedDays
            }
        }

        (if (recurrence.freq == EventRecurrence.MONTHLY && recurrence.byday != null)
            binding.repeatMonthlyByNthDayOfTheWeek else binding.repeatMonthlyByNthDayOfMonth).isChecked = true

        val until = recurrence.until
        // Only the first eight characters, the date, are parsed, in the default zone at midnight.
        // Any time part of UNTIL is dropped.
        if (until != null) untilDate.time = SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(until.take(8))!!
        else untilDate.apply { timeInMillis = start.timeInMillis; add(Calendar.MONTH, 1) }
        // With no COUNT, 10 occurrences are offered.
        binding.endCount.setText((if (recurrence.count > 0) recurrence.count else 10).toString())
        binding.postEndCount.setText(R.string.events_occurrences)
        binding.endSpinner.setEntries(
            R.array.events_recurrence_end,
            if (until != null) 1 else if (recurrence.count > 0) 2 else 0,
            ::updateEndViews
        )
        binding.endDate.setOnClickListener {
            // DatePickerDialog uses 0-based months like Calendar, so the values are set unchanged.
            DatePickerDialog(requireContext(), { _, year, month, day ->
                untilDate.set(year, month, day)
                updateEndViews()
            }, untilDate[Calendar.YEAR], untilDate[Calendar.MONTH], untilDate[Calendar.DAY_OF_MONTH]).show()
        }

        // Both run once here so that visibility and labels are right before any listener fires.
        updateFreqViews()
        updateEndViews()
        binding.done.setOnClickListener {
            listener?.invoke(buildRule())
            dismiss()
        }
    }

    /**
     * Blank, non-numeric or 0 input all count as 1.
     */
    private fun interval() = binding.interval.text.toString().toIntOrNull()?.coerceAtLeast(1) ?: 1

    private fun updateFreqViews() {
        val freq = binding.freqSpinner.selectedItemPosition + 1
        binding.weekGroup.isVisible = freq == EventRecurrence.WEEKLY
        binding.weekGroup2.isVisible = freq == EventRecurrence.WEEKLY
        binding.monthGroup.isVisible = freq == EventRecurrence.MONTHLY
        // The plural is chosen by the interval. For example, weekly with interval 3 uses the weeks
        // plural for 3.
        binding.intervalPostText.text = resources.getQuantityString(
            intArrayOf(
                R.plurals.events_days_unit, R.plurals.events_weeks_unit,
                R.plurals.events_months_unit, R.plurals.events_years_unit
            )[freq - 1], interval()
        )
    }

    private fun updateEndViews() {
        val end = binding.endSpinner.selectedItemPosition
        binding.endDate.isVisible = end == 1
        binding.endCount.isVisible = end == 2
        binding.postEndCount.isVisible = end == 2
        // The date text is refreshed even when hidden, so it is current as soon as position 1 is
        // chosen.
        binding.endDate.text =
            DateStringUtils.generateDateText(untilDate.timeInMillis, isGregorian(context))
    }

    private fun buildRule(): String? {
        if (!binding.repeatSwitch.isChecked) return null
        return EventRecurrence().apply {
            freq = binding.freqSpinner.selectedItemPosition + 1
            interval = interval()
            when (binding.endSpinner.selectedItemPosition) {
                // The end is written as the last second of the chosen day, marked Z, with the
                // month turned back to 1-based; month index 0 becomes 01. Position 0, never, sets
                // neither UNTIL nor COUNT.
                1 -> until = String.format(
                    Locale.ROOT, "%04d%02d%02dT235959Z", untilDate[Calendar.YEAR],
                    untilDate[Calendar.MONTH] + 1, untilDate[Calendar.DAY_OF_MONTH]
                )
                // Blank, non-numeric or 0 input gives a count of 1.
                2 -> count = binding.endCount.text.toString().toIntOrNull()?.coerceAtLeast(1) ?: 1
            }
            when (freq) {
                // The start's weekday comes first when chosen: the form honours only the first.
                EventRecurrence.WEEKLY -> byday = dayToggles.filter { it.isChecked }.map { it.tag as Int }
                    .sortedBy { (it - startDay + 7) % 7 }.ifEmpty { listOf(startDay) }.toIntArray()
                EventRecurrence.MONTHLY ->
                    if (binding.repeatMonthlyByNthDayOfTheWeek.isChecked) {
                        // For example, a start on the 15th, a Tuesday, gives the third Tuesday.
                        byday = intArrayOf(startDay)
                        bydayNum = intArrayOf(nthWeek)
                    } else bymonthday = intArrayOf(start[Calendar.DAY_OF_MONTH])
            }
        }.toString()
    }

    private fun Spinner.setEntries(entries: Int, selection: Int, onChange: () -> Unit) {
        adapter = ArrayAdapter.createFromResource(context, entries, android.R.layout.simple_spinner_item)
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        // The selection is set before the listener is attached. A later report of the same
        // position only reruns a refresh of views, which does no harm.
        setSelection(selection)
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onChange()
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    companion object {
        /** Whether the picker can show the rule without losing any part of it. */
        fun canHandleRecurrenceRule(er: EventRecurrence): Boolean {
            // freq 0 means nothing was parsed. Parts the picker has no view for, or both UNTIL and
            // COUNT at once, cannot be shown.
            if (er.freq == 0 || er.hasOtherParts || (er.until != null && er.count > 0)) return false
            val byday = er.byday
            val bymonthday = er.bymonthday
            return when (er.freq) {
                // A weekly rule may name days, but not the nth occurrence of a day.
                EventRecurrence.WEEKLY -> bymonthday == null && (byday == null || er.bydayNum.all { it == 0 })
                EventRecurrence.MONTHLY -> if (byday != null)
                    // Exactly one day with an nth from 1 to 5, the range nthWeek produces. A
                    // negative nth, counting from the month's end, is rejected.
                    bymonthday == null && byday.size == 1 && er.bydayNum[0] in 1..5
                else bymonthday == null || bymonthday.size == 1
                else -> byday == null && bymonthday == null
            }
        }
    }
}

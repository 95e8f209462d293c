// Replaces com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog: picks a Persian year, month (0-based) and day.
@file:Suppress("DEPRECATION")

package com.mohamadamin.persianmaterialdatetimepicker.date

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import io.github.persiancalendar.calendar.PersianDate

class DatePickerDialog : DialogFragment() {
    fun interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var listener: OnDateSetListener? = null

    fun setOnDateSetListener(listener: OnDateSetListener) {
        this.listener = listener
    }

    fun setThemeDark(themeDark: Boolean) = arguments.putBoolean(DARK, themeDark)

    /**
     * Three number pickers for year, month and day take the place of the library's material
     * calendar with its day grid and year list, and here the year runs only from 100 below to 100
     * above the given one.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        val year = NumberPicker(activity).apply { minValue = args.getInt(YEAR) - 100; maxValue = args.getInt(YEAR) + 100; value = args.getInt(YEAR) }
        val month = NumberPicker(activity).apply { minValue = 0; maxValue = 11; displayedValues = MONTHS; value = args.getInt(MONTH) }
        val day = NumberPicker(activity).apply { minValue = 1 }
        val updateDays = NumberPicker.OnValueChangeListener { _, _, _ ->
            val next = if (month.value == 11) PersianDate(year.value + 1, 1, 1) else PersianDate(year.value, month.value + 2, 1)
            day.maxValue = (next.toJdn() - PersianDate(year.value, month.value + 1, 1).toJdn()).toInt()
        }
        updateDays.onValueChange(day, 0, 0)
        day.value = args.getInt(DAY)
        year.setOnValueChangedListener(updateDays)
        month.setOnValueChangedListener(updateDays)
        val pickers = LinearLayout(activity).apply { gravity = Gravity.CENTER; addView(year); addView(month); addView(day) }
        val theme = if (args.getBoolean(DARK)) android.R.style.Theme_DeviceDefault_Dialog_Alert
        else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        return AlertDialog.Builder(activity, theme).setView(pickers)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onDateSet(this, year.value, month.value, day.value) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"
        private const val DARK = "dark"
        private val MONTHS = arrayOf(
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند",
        )

        @JvmStatic
        fun newInstance(listener: OnDateSetListener, year: Int, monthOfYear: Int, dayOfMonth: Int) = DatePickerDialog().apply {
            this.listener = listener
            arguments = Bundle().apply { putInt(YEAR, year); putInt(MONTH, monthOfYear); putInt(DAY, dayOfMonth) }
        }
    }
}

// Replaces com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog: picks an hour and minute.
@file:Suppress("DEPRECATION")

package com.mohamadamin.persianmaterialdatetimepicker.time

import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

class TimePickerDialog : DialogFragment() {
    fun interface OnTimeSetListener {
        fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int)
    }

    private var listener: OnTimeSetListener? = null

    fun setOnTimeSetListener(listener: OnTimeSetListener) {
        this.listener = listener
    }

    fun setThemeDark(themeDark: Boolean) = arguments.putBoolean(DARK, themeDark)

    /**
     * The platform's own TimePickerDialog takes the place of the library's material clock face, so
     * the dialog looks like the device's time picker rather than the library's layout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        val theme = if (args.getBoolean(DARK)) android.R.style.Theme_DeviceDefault_Dialog_Alert
        else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        return android.app.TimePickerDialog(
            activity, theme, { _, hour, minute -> listener?.onTimeSet(this, hour, minute) },
            args.getInt(HOUR), args.getInt(MINUTE), args.getBoolean(IS_24),
        )
    }

    companion object {
        private const val HOUR = "hour"
        private const val MINUTE = "minute"
        private const val IS_24 = "is24"
        private const val DARK = "dark"

        @JvmStatic
        fun newInstance(listener: OnTimeSetListener, hourOfDay: Int, minute: Int, is24HourMode: Boolean) = TimePickerDialog().apply {
            this.listener = listener
            arguments = Bundle().apply { putInt(HOUR, hourOfDay); putInt(MINUTE, minute); putBoolean(IS_24, is24HourMode) }
        }
    }
}

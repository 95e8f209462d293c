/*
 * Shows the platform DatePickerDialog in a DialogFragment; the constructor supplies the activity,
 * the starting date and a callback, and onCreateDialog builds the dialog from them, forwarding
 * each picked date to that callback.
 */
package com.galnelia.persiancalendar.ui.events.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class DatePickerDialogFragment(
    val hostActivity: FragmentActivity,
    val callBack: (view: Any, year: Int, month: Int, dayOfMonth: Int) -> Unit,
    val year: Int,
    val month: Int,
    val dayOfMonth: Int
) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // retain this fragment
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the constructor values and callback across configuration
        // changes, since none are saved in a Bundle.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DatePickerDialog(
            hostActivity,
            { view, selectedYear, selectedMonth, selectedDay ->
                callBack(view, selectedYear, selectedMonth, selectedDay)
            },
            year,
            month,
            dayOfMonth
        )
}

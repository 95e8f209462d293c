/*
 * Shows the platform TimePickerDialog in a DialogFragment; the constructor supplies the activity,
 * starting hour and minute, the 24-hour flag and a callback, and onCreateDialog builds the dialog,
 * forwarding each picked time to that callback.
 */
package com.galnelia.persiancalendar.ui.events.dialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class TimePickerDialogFragment(
    val hostActivity: FragmentActivity,
    val callBack: (view: Any, hour: Int, minute: Int) -> Unit,
    val hour: Int,
    val min: Int,
    val is24Format: Boolean
) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // retain this fragment
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the constructor values across configuration changes, as
        // none are saved in a Bundle.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        TimePickerDialog(
            hostActivity,
            { view, selectedHour, selectedMinute ->
                callBack(view, selectedHour, selectedMinute)
            },
            hour,
            min,
            is24Format
        )
}

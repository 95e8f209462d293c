/*
 * Hosts only a dialog asking the user to allow calendar access; each button and any dismissal end
 * the activity, so nothing stays on screen after the dialog closes.
 */
package com.galnelia.persiancalendar.ui.sync

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.galnelia.persiancalendar.R

//Activity to display an Alert WindowDialog to grant calendar permission
class CalendarPermissionActivity : AppCompatActivity() {
    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        AlertDialog.Builder(this).setTitle(R.string.calendar_access)
            .setMessage(R.string.phone_calendar_required)
            .setPositiveButton(R.string.continue_button) { dialogInterface: DialogInterface, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Runtime permission requests exist only from Android M; older versions grant
                    // permissions at install time, so nothing is asked there. Request code 55 is
                    // not checked anywhere in this activity.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
                        ), 55
                    )
                }

                dialogInterface.dismiss()
                // The activity finishes right after issuing the request instead of waiting for the
                // result.
                finish()
            }
            .setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, _ ->
                dialogInterface.cancel()
                finish()
            }
            .setOnDismissListener {
                // Also fires on back presses and outside taps, so the activity never stays open
                // behind a closed dialog.
                finish()
            }
            .show()
    }
}

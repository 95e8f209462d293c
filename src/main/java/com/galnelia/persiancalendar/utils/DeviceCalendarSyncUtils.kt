/*
 * Runs a fixed chain of checks before device calendar sync: calendar permission, then an account
 * of the configured type, then a calendar owned by that account type, and finally an offer to turn
 * on system-wide auto-sync. The first check that fails shows a dialog or a permission request and
 * makes checkForDeviceCalendar return false. Both dialog buttons and dismissal pass false to
 * onDialogClose.
 */
package com.galnelia.persiancalendar.utils

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.provider.CalendarContract

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.navigation.findNavController

import com.galnelia.persiancalendar.R

import me.everything.providers.android.calendar.CalendarProvider

/**
 * Returns true only when every check passes; the auto-sync dialog after that does not change the
 * result.
 */
fun checkForDeviceCalendar(
    activity: Activity,
    onDialogClose: (Boolean) -> Unit = {}
): Boolean {
    if (hasNotPermission(activity)) {
        askForCalendarPermission(activity, onDialogClose)
        return false
    }

    if (!calDavXLoggedIn(activity.applicationContext)) {
        val text = activity.getString(R.string.login_davx5_to_sync)
        showAlertDialog(activity, text, onDialogClose)
        return false
    }

    if (!hasCalendar(activity.applicationContext)) {
        val text = activity.getString(R.string.no_calendars_found)
        showAlertDialog(activity, text, onDialogClose)
        return false
    }

    showEnableSystemSyncDialog(activity)
    return true
}

/**
 * Because of the &&, this is true only when neither READ_CALENDAR nor WRITE_CALENDAR is granted,
 * so holding either one counts as permitted.
 */
fun hasNotPermission(context: Context) = ActivityCompat.checkSelfPermission(
    context,
    Manifest.permission.READ_CALENDAR
) != PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
    context,
    Manifest.permission.WRITE_CALENDAR
) != PERMISSION_GRANTED

/**
 * Returns false and shows an alert when no writable calendar is found.
 */
fun checkReadOnly(activity: Activity) = if (allCalendarsReadOnly(activity.applicationContext)) {
    val text = activity.getString(R.string.all_calendars_read_only)
    showAlertDialog(activity, text)
    false
} else {
    true
}

private fun showAlertDialog(
    activity: Activity,
    message: String,
    onDialogClose: (Boolean) -> Unit = {}
) {
    AlertDialog.Builder(activity).create().apply {
        setTitle(activity.getString(R.string.alert_dialog_title))
        setMessage(message)
        setButton(
            DialogInterface.BUTTON_NEGATIVE,
            activity.getString(android.R.string.cancel)
        ) { dialog, _ ->
            dialog.dismiss()
            onDialogClose(false)
        }
        // OK opens the caldav destination in the nav host, so the activity must host
        // R.id.nav_host_container.
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            activity.getString(android.R.string.ok)
        ) { _, _ ->
            activity.findNavController(R.id.nav_host_container)
                .navigate(R.id.caldav)
            onDialogClose(false)
        }
        setOnDismissListener { onDialogClose(false) }
    }.show()
}

fun calDavXLoggedIn(context: Context): Boolean {
    return AccountManager.get(context).accounts.any {
        it.type == context.getString(R.string.account_type)
    }
}

/**
 * Compares each calendar's accountType with the same account_type string used in calDavXLoggedIn.
 */
fun hasCalendar(context: Context) =
    CalendarProvider(context).calendars.list.map { it.accountType }
        .contains(context.getString(R.string.account_type))

/**
 * all() is true for an empty list, so having no calendars counts as all read-only.
 */
fun allCalendarsReadOnly(context: Context) =
    CalendarProvider(context).calendars.list.all {
        it.calendarAccessLevel == CalendarContract.Calendars.CAL_ACCESS_READ
    }

fun showEnableSystemSyncDialog(activity: Activity) {
    if (ContentResolver.getMasterSyncAutomatically())
        return

    AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.dialog_turn_on_sync))
        .setMessage(activity.getString(R.string.dialog_turn_on_sync_description))
        .setPositiveButton(android.R.string.yes) { _, _ ->
            ContentResolver.setMasterSyncAutomatically(true)
        }
        .setNegativeButton(android.R.string.no, null).show()
}

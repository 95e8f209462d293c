/*
 * Sends system broadcasts and the app's own broadcasts to its refresh and startup helpers, chosen
 * by intent action. It does nothing when the context is null or the action is not listed.
 */
package com.galnelia.persiancalendar.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

import com.galnelia.persiancalendar.utils.startAthan
import com.galnelia.persiancalendar.utils.loadApp
import com.galnelia.persiancalendar.utils.startEitherServiceOrWorker
import com.galnelia.persiancalendar.utils.update

class BroadcastReceivers : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return

        when (intent?.action) {
            // Clock changes, screen-on and the app's update broadcast call update with false,
            // while date and time-zone changes below pass true. Both groups then call loadApp.
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_SCREEN_ON, "BROADCAST_UPDATE_APP" -> {
                update(context, false)
                loadApp(context)
            }
            Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                update(context, true)
                loadApp(context)
            }
            // Boot, the app's restart broadcast and phone-state changes only call
            // startEitherServiceOrWorker.
            Intent.ACTION_BOOT_COMPLETED, "BROADCAST_RESTART_APP",
            TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                startEitherServiceOrWorker(context)
            }
            "BROADCAST_ALARM" -> {
                // An alarm broadcast without a prayer_name extra is ignored.
                val athanName = intent?.getStringExtra("prayer_name") ?: return
                startAthan(context, athanName)
            }
        }
    }
}

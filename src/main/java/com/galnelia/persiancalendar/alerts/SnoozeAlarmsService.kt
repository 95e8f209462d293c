/*
 * Handles a snooze. It cancels the alert's notification, then schedules a broadcast to
 * AlertReceiver that carries the same alert, so the reminder fires again after the delay. All work
 * happens synchronously in onStartCommand, and the service stops at once.
 */
package com.galnelia.persiancalendar.alerts

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Dismisses the alert the intent names and sets an alarm that notifies it again after
 * "snoozedelay" ms (the default snooze delay when absent).
 */
class SnoozeAlarmsService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or one that Alert.from cannot read, skips straight to stopping.
        intent?.let { Alert.from(it) }?.let { alert ->
            NotificationManagerCompat.from(this).cancel(alert.key, AlertReceiver.NOTIFICATION_ID)
            // The default is computed before the lookup, so the preference is read even when the
            // extra is present.
            val delay = intent.getLongExtra("snoozedelay", AlertUtils.getDefaultSnoozeDelayMs(this))
            // The request code is the key's hash, and FLAG_UPDATE_CURRENT refreshes the extras.
            // Snoozing the same alert again therefore reuses one PendingIntent, and the new alarm
            // replaces the old one. FLAG_IMMUTABLE is required for PendingIntents on Android 12
            // and later.
            val fire = PendingIntent.getBroadcast(
                this, alert.key.hashCode(),
                alert.putInto(Intent(this, AlertReceiver::class.java))
                    .setAction(AlertReceiver.ACTION_EVENT_REMINDER_APP),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Fires at wall-clock now plus the delay, for example now + 300000 ms with the default
            // five minutes. It still fires while the device is idle in Doze.
            AlarmManagerCompat.setAndAllowWhileIdle(
                getSystemService(ALARM_SERVICE) as AlarmManager, AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delay, fire
            )
        }
        // stopSelf(startId) stops the service only if no later start has arrived. START_NOT_STICKY
        // means a killed service is not restarted for this intent.
        stopSelf(startId)
        return START_NOT_STICKY
    }
}

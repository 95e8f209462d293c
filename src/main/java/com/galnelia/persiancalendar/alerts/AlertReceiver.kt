/*
 * Turns the device calendar's reminders into notifications. onReceive takes one of four paths: the
 * remove-old action, alerts turned off, a snooze intent carrying an Alert, or a general check. The
 * general check lists due occurrences with dueAlerts and notifies those missing from the stored
 * notified set. After each check, that set is replaced by the current due keys, so an occurrence
 * is notified once while it stays due, and keys drop out once they stop being due.
 */
package com.galnelia.persiancalendar.alerts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.format.DateUtils
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.utils.getAppPrefs
import me.everything.providers.android.calendar.CalendarProvider
import me.everything.providers.android.calendar.Reminder

/** One occurrence of an event whose reminder is due. */
internal data class Alert(val eventId: Long, val begin: Long, val end: Long) {
    /**
     * Identifies one occurrence, for example 42:1700000000000. It serves as the notification tag,
     * the entry in the notified set, and the source of the snooze PendingIntent's request code.
     */
    val key get() = "$eventId:$begin"

    fun putInto(intent: Intent): Intent = intent.putExtra(EXTRA_EVENT_ID, eventId)
        .putExtra(EXTRA_BEGIN, begin).putExtra(EXTRA_END, end)

    companion object {
        private const val EXTRA_EVENT_ID = "eventid"
        private const val EXTRA_BEGIN = "beginTime"
        private const val EXTRA_END = "endTime"

        // Returns null when the intent has no event id. That is how onReceive tells a snooze
        // intent from a reminder broadcast.
        fun from(intent: Intent) = if (intent.hasExtra(EXTRA_EVENT_ID)) Alert(
            intent.getLongExtra(EXTRA_EVENT_ID, -1), intent.getLongExtra(EXTRA_BEGIN, 0),
            intent.getLongExtra(EXTRA_END, 0)
        ) else null
    }
}

/**
 * EVENT_REMINDER_APP notifies, once each, the occurrences whose reminder time has come and which
 * have not ended, or just the one a snooze alarm names; with alerts turned off it clears the
 * notifications instead. removeOldReminders clears them and counts everything due as notified.
 */
class AlertReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val prefs = getAppPrefs(context)
        val manager = NotificationManagerCompat.from(context)
        val snoozed = Alert.from(intent)
        when {
            intent.action == ACTION_REMOVE_OLD_REMINDERS -> {
                // Marks everything currently due as notified, so the next check does not show it
                // again.
                storeNotified(context, dueAlerts(context).keys)
                manager.cancelAll()
            }
            // Alerts are on unless the user turned them off.
            !prefs.getBoolean("preferences_alerts", true) -> manager.cancelAll()
            // A snooze skips the notified-set check, so the occurrence is shown again.
            snoozed != null -> notify(context, snoozed)
            else -> {
                val due = dueAlerts(context)
                val notified = notified(context)
                due.filterKeys { it !in notified }.values.forEach { notify(context, it) }
                // The stored set is replaced, not added to, so it holds only keys that are
                // currently due.
                storeNotified(context, due.keys)
            }
        }
    }

    private fun dueAlerts(context: Context): Map<String, Alert> {
        val now = System.currentTimeMillis()
        val provider = CalendarProvider(context)
        // Starts a day back, so occurrences that began up to a day ago still count until they end.
        // For example, a 10:00 occurrence with a 15-minute reminder is due from 09:45 until its
        // end.
        return provider.getInstances(now - DateUtils.DAY_IN_MILLIS, now + LOOKAHEAD).list
            .filter { instance ->
                instance.end > now && provider.getReminders(instance.eventId).list.any {
                    // Only alert-type reminders count; email and SMS reminders are ignored.
                    it.method != Reminder.MethodType.EMAIL && it.method != Reminder.MethodType.SMS &&
                            instance.begin - it.minutes * DateUtils.MINUTE_IN_MILLIS <= now
                }
            }
            .map { Alert(it.eventId, it.begin, it.end) }.associateBy { it.key }
    }

    @SuppressLint("MissingPermission")
    private fun notify(context: Context, alert: Alert) {
        // If the event can no longer be found, nothing is shown.
        val event = CalendarProvider(context).getEvent(alert.eventId) ?: return
        val prefs = getAppPrefs(context)
        val manager = NotificationManagerCompat.from(context)
        // Creating an existing channel again only updates its name, so calling this on every alert
        // is harmless.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.events_alert_channel)).build()
        )
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The request code comes from the key, so each occurrence gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras.
        val snooze = PendingIntent.getActivity(
            context, alert.key.hashCode(),
            alert.putInto(Intent(context, SnoozeDelayActivity::class.java)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            flags
        )
        val text = listOfNotNull(
            DateUtils.formatDateRange(
                context, alert.begin, alert.end, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
            ),
            event.eventLocation?.takeIf { it.isNotBlank() }
        ).joinToString(" · ")
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(event.title?.takeIf { it.isNotBlank() } ?: context.getString(R.string.no_title_label))
            .setContentText(text)
            .setWhen(alert.begin)
            .setCategory(NotificationCompat.CATEGORY_EVENT)
            .setPriority(
                if (prefs.getBoolean("preferences_alerts_popup", false)) NotificationCompat.PRIORITY_HIGH
                else NotificationCompat.PRIORITY_DEFAULT
            )
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .addAction(0, context.getString(R.string.events_snooze), snooze)
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, it, flags))
        }
        // From Android O the channel's settings decide sound and vibration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val ringtone = AlertUtils.getRingtonePreference(context)
            // No stored ringtone means the default sound. An empty string means silence.
            builder.setSound(
                if (ringtone == null) Settings.System.DEFAULT_NOTIFICATION_URI
                else ringtone.takeIf { it.isNotEmpty() }?.let(Uri::parse)
            )
            if (prefs.getBoolean("preferences_alerts_vibrate", false))
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        }
        // The tag plus the fixed id lets several occurrences show side by side, while repeating
        // the same occurrence replaces its notification.
        manager.notify(alert.key, NOTIFICATION_ID, builder.build())
    }

    companion object {
        const val ACTION_EVENT_REMINDER_APP = "com.android.calendar.EVENT_REMINDER_APP"
        const val ACTION_REMOVE_OLD_REMINDERS = "removeOldReminders"
        const val CHANNEL_ID = "alert_channel_01"
        const val NOTIFICATION_ID = 1
        /**
         * Occurrences starting more than four weeks ahead are never checked, even if their
         * reminder is earlier.
         */
        private const val LOOKAHEAD = 4 * DateUtils.WEEK_IN_MILLIS
        private const val ALERT_STATE = "alerts"
        private const val KEY_NOTIFIED = "notified"

        private fun notified(context: Context): Set<String> =
            context.getSharedPreferences(ALERT_STATE, Context.MODE_PRIVATE)
                .getStringSet(KEY_NOTIFIED, null).orEmpty()

        private fun storeNotified(context: Context, keys: Set<String>) =
            context.getSharedPreferences(ALERT_STATE, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_NOTIFIED, keys).apply()
    }
}

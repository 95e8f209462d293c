/*
 * Answers bound clients over a Messenger with the titles of events that overlap a given event. A
 * client binds with the "conflictedevents" action and sends a Message that carries an event UID
 * and an email timestamp, with replyTo set. IncomingHandler replies through replyTo with either an
 * error bundle or the overlapping titles. Checks run in a fixed order (permission, login,
 * calendars, sync, event lookup), and the first failure ends handling, so a client sees at most
 * one error per request.
 */
package com.galnelia.persiancalendar.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.provider.BaseColumns
import android.provider.CalendarContract
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.service.EventMessageServiceUtils.getEventCursor
import com.galnelia.persiancalendar.ui.events.utils.IcalendarUtils
import com.galnelia.persiancalendar.utils.calDavXLoggedIn
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.hasCalendar
import com.galnelia.persiancalendar.utils.hasNotPermission
import com.galnelia.persiancalendar.utils.language
import com.galnelia.persiancalendar.utils.LocaleHelper
import me.everything.providers.android.calendar.CalendarProvider
import me.everything.providers.android.calendar.Instance
import java.util.TimeZone

class ConflictedEventsService : Service() {

    /**
     * ARG_EVENT_UID and ARG_EMAIL_DATE_TIME are read from requests. The other ARG_ keys are
     * written into replies, and the ERROR_TYPE values fill ARG_ERROR_TYPE.
     */
    companion object {
        const val ARG_HAS_ERROR = "hasError"
        const val ARG_HAS_CONFLICT = "hasConflict"
        const val ARG_CONFLICTED_EVENTS_TITLES = "conflictedEventsTitle"
        const val ARG_ERROR_TYPE = "errorType"
        const val ARG_ERROR_MESSAGE = "errorMessage"
        const val ARG_PROMPT_ALERT = "hasPromptAlert"
        const val ARG_EVENT_UID = "eventID"
        const val ARG_EMAIL_DATE_TIME = "emailDate"
        const val ARG_DEEP_LINK = "deepLink"
        const val ERROR_TYPE_PERMISSION = "permissionIssue"
        const val ERROR_TYPE_LOGIN = "loginIssue"
        const val ERROR_TYPE_NOT_FOUND = "eventNotFound"
        const val ERROR_TYPE_SYNC = "syncIssue"
        const val ERROR_TYPE_DISABLED_CALENDARS = "disabledCalendarsIssue"
    }

    /** Target we publish for clients to send messages to IncomingHandler. */
    private val mMessenger: Messenger = Messenger(IncomingHandler())


    /**
     * Only binds for the conflicted events action.
     */
    override fun onBind(intent: Intent?): IBinder? {
        // Any other action, or a null intent, returns null, so the bind is refused.
        return when (intent?.action) {
            "conflictedevents" -> mMessenger.binder
            else -> null
        }
    }


    /**
     * Runs on the main looper, so the provider queries below execute on the main thread.
     */
    inner class IncomingHandler : Handler(Looper.getMainLooper()) { // Handler of incoming messages from clients.

        override fun handleMessage(msg: Message) {
            // Set before any getString call below, since those calls build the reply text.
            LocaleHelper.setLocaleForService(applicationContext ,language)
            super.handleMessage(msg)
            if (hasNotPermission(applicationContext)) {
                val errorMessage = getString(R.string.service_permission_error)
                sendError(msg, ERROR_TYPE_PERMISSION, errorMessage, "toucacal://permission")
                return
            }
            if (!calDavXLoggedIn(applicationContext)) {
                val errorMessage = getString(R.string.service_login_error)
                sendError(msg, ERROR_TYPE_LOGIN, errorMessage, "toucacal://accounts/login")
                return
            }
            if (!hasCalendar(applicationContext)) {
                val errorMessage = getString(R.string.no_calendars_found)
                sendError(msg, ERROR_TYPE_DISABLED_CALENDARS, errorMessage, "toucacal://accounts/calendars")
                return
            }
            // getLong yields 0 when the key is missing, and the stored sync time defaults to -1.
            // So if no sync was ever recorded, any non-negative email date fails this check.
            // Example: an email date of 1000 with latest_sync_time 900 gives a sync error, while
            // 900 with 900 passes.
            val emailDateRcvd = msg.data.getLong(ARG_EMAIL_DATE_TIME)
            if (emailDateRcvd > applicationContext.getAppPrefs()
                    .getLong("latest_sync_time", -1)) {
                val errorMessage = getString(R.string.service_not_synced_error)
                sendError(msg, ERROR_TYPE_SYNC, errorMessage, "toucacal://accounts/calendars")
                return
            }
            val uid = msg.data.getString(ARG_EVENT_UID)
            // If the query returns null, this block is skipped and no reply is sent. In every
            // other case, use closes the cursor after the block runs.
            contentResolver.getEventCursor(uid)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // For all-day events, start and end go through convertTimeToUtc with the
                    // device's default zone id. Timed events use the stored milliseconds
                    // unchanged.
                    val dtstart = if (cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY)) == 1) {
                        val timezone = TimeZone.getDefault().id
                        IcalendarUtils.convertTimeToUtc(cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART)), timezone)
                    } else cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART))
                    val dtend = if (cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY)) == 1) {
                        val timezone = TimeZone.getDefault().id
                        IcalendarUtils.convertTimeToUtc(cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND)), timezone)
                    } else cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND))
                    // Retrieve all instances overlapping the event's time range
                    val provider = CalendarProvider(applicationContext)
                    val eventInstances = provider.getInstances(dtstart, dtend).list
                    val filteredList = ArrayList<Instance>()
                    // An instance is kept only if its event ID differs from this event's _ID and
                    // its event's accountType equals the app's package name. getEvent is queried
                    // once per instance here and again for each kept instance in the map below.
                    eventInstances.forEach { instance -> // Filter out the event itself and events from other providers
                        if (instance.eventId != cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)) &&
                            provider.getEvent(instance.eventId).accountType == applicationContext.packageName
                        )
                            filteredList.add(instance)
                    }
                    // Produces one title per kept instance, in list order. A null title becomes
                    // the no_title_label string.
                    val eventInstanceTitles = filteredList.map {
                        provider.getEvent(it.eventId).title
                            ?: getString(R.string.no_title_label)
                    }.toTypedArray()
                    // hasConflict is true only when some title survived, so an empty array is sent
                    // with false.
                    sendMessageToClient(msg, eventInstanceTitles, eventInstanceTitles.isNotEmpty())
                } else {
                    val errorMessage = getString(R.string.event_not_found)
                    sendError(msg, ERROR_TYPE_NOT_FOUND, errorMessage, null)
                }
            }
        }

        /**
         * Error replies always set ARG_PROMPT_ALERT to false, and deepLink is null only in the
         * not-found case. The client must set replyTo on its request, because that is the only
         * place a reply goes.
         */
        private fun sendError(msg: Message, errorType: String, errorMsg: String, deepLink: String?) {
            val reply = Message.obtain(this, 0)
            reply.data = Bundle().apply {
                putBoolean(ARG_HAS_ERROR, true)
                putString(ARG_ERROR_TYPE, errorType)
                putString(ARG_ERROR_MESSAGE, errorMsg)
                putString(ARG_DEEP_LINK, deepLink)
                putBoolean(ARG_PROMPT_ALERT, false)
            }
            msg.replyTo.send(reply)

        }

        /**
         * This reply carries no ARG_HAS_ERROR, so a client reading that key with getBoolean gets
         * the default false.
         */
        private fun sendMessageToClient(msg: Message, eventTitles: Array<String>, hasConflict: Boolean) {
            val reply = Message.obtain(this, 0)
            reply.data = Bundle().apply {
                putBoolean(ARG_HAS_CONFLICT, hasConflict)
                putStringArray(ARG_CONFLICTED_EVENTS_TITLES, eventTitles)
            }
            msg.replyTo.send(reply)
        }
    }
}

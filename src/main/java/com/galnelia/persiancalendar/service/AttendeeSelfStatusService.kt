/*
 * Answers a bound client's question about the device user's own attendance status for one calendar
 * event, through a Messenger whose handler runs on the main looper. The client sends a Message
 * with an event UID and an email timestamp and sets replyTo. The handler runs a fixed chain of
 * checks, then looks the event up and posts one reply to replyTo: either the status integer or an
 * error bundle. Both kinds of reply use what = 0, so a client tells them apart only by the bundle
 * keys below.
 */
package com.galnelia.persiancalendar.service

import android.app.Service
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.provider.CalendarContract

import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.utils.LocaleHelper
import com.galnelia.persiancalendar.utils.calDavXLoggedIn
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.hasCalendar
import com.galnelia.persiancalendar.utils.hasNotPermission
import com.galnelia.persiancalendar.utils.language

class AttendeeSelfStatusService : Service() {

    /**
     * These bundle keys and error codes have the same values as in AttendeeStatusActionsService,
     * so a client can read replies from either service the same way.
     */
    companion object {
        const val ARG_EVENT_UID = "eventID"
        const val ARG_ATTENDEE_STATUS = "attendeeStatus"
        const val ARG_HAS_ERROR = "hasError"
        const val ARG_ERROR_TYPE = "errorType"
        const val ERROR_TYPE_LOGIN = "loginIssue"
        const val ERROR_TYPE_PERMISSION = "permissionIssue"
        const val ERROR_TYPE_NOT_FOUND = "eventNotFound"
        const val ERROR_TYPE_SYNC = "syncIssue"
        const val ERROR_TYPE_DISABLED_CALENDARS = "disabledCalendarsIssue"
        const val ARG_ERROR_MESSAGE = "errorMessage"
        const val ARG_DEEP_LINK = "deepLink"
        const val ARG_PROMPT_ALERT = "hasPromptAlert"
        const val ARG_EMAIL_DATE_TIME = "emailDate"
    }

    /**
     * Handler of incoming messages from clients.
     */
    inner class IncomingHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // This runs before every getString call below, so all error texts are fetched after
            // the locale has been set.
            LocaleHelper.setLocaleForService(applicationContext, language)
            super.handleMessage(msg)
            // The checks run in a fixed order, and the first one that fails sends its error and
            // stops, so the client learns only of the earliest problem.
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
            // Bundle.getLong gives 0 when the client sent no date, and with no recorded sync the
            // preference gives -1, so 0 > -1 reports a sync error. Otherwise an email date of 1000
            // against a last sync of 900 fails, while a last sync of 1000 passes, since equal
            // values do not count as newer.
            val emailDate = msg.data.getLong(ARG_EMAIL_DATE_TIME)
            val lastSynced =
                getAppPrefs(applicationContext).getLong("latest_sync_time", -1)
            if (emailDate > lastSynced) {
                val errorMessage = getString(R.string.service_not_synced_error)
                sendError(msg, ERROR_TYPE_SYNC, errorMessage, "toucacal://accounts/calendars")
                return
            }
            val eventUID: String? = msg.data.getString(ARG_EVENT_UID)
            val cursor: Cursor? =
                with(EventMessageServiceUtils) { contentResolver.getEventCursor(eventUID) }
            cursor?.let {
                // Because use is inline, the cursor is closed after the reply is sent, even if
                // reading a column throws.
                cursor.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the cursor returned by getEventCursor
                        // lacks this column.
                        sendMessageToClient(
                            cursor.getInt(
                                cursor.getColumnIndexOrThrow(
                                    CalendarContract.Instances.SELF_ATTENDEE_STATUS
                                )
                            ), msg
                        )

                    } else {
                        sendError(msg, ERROR_TYPE_NOT_FOUND, getString(R.string.event_not_found), null)
                    }
                }
            }
        }

        /**
         * Error replies may carry a null deep link, and the prompt-alert flag is always false
         * here, unlike in the actions service.
         */
        private fun sendError(
            msg: Message,
            errorType: String,
            errorMessage: String,
            deepLink: String?
        ) {
            val errorReply = Message.obtain(
                this,
                0
            )

            val errorBundle = Bundle()
            errorBundle.putBoolean(ARG_HAS_ERROR, true)
            errorBundle.putString(ARG_ERROR_TYPE, errorType)
            errorBundle.putString(ARG_ERROR_MESSAGE, errorMessage)
            errorBundle.putString(ARG_DEEP_LINK, deepLink)
            errorBundle.putBoolean(ARG_PROMPT_ALERT, false)

            errorReply.data = errorBundle

            msg.replyTo.send(errorReply)
        }

        /**
         * A success reply carries only the status integer and no hasError key, which is how a
         * client tells it from an error.
         */
        private fun sendMessageToClient(attendeeStatus: Int, msg: Message) {
            val statusMessage = Message.obtain(
                this,
                0
            )

            val statusBundle = Bundle()
            statusBundle.putInt(ARG_ATTENDEE_STATUS, attendeeStatus)
            statusMessage.data = statusBundle

            msg.replyTo.send(statusMessage)
        }
    }

    /**
     * One Messenger serves every bound client, so their requests are handled one at a time on the
     * main thread.
     */
    private val mMessenger: Messenger = Messenger(IncomingHandler())

    override fun onBind(intent: Intent?): IBinder {
        return mMessenger.binder
    }
}

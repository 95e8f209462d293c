/*
 * Changes the device user's attendance response for a calendar event at a bound client's request,
 * then asks the account to sync. The handler runs on the main looper and applies the same
 * permission, login, calendar and sync-time checks as AttendeeSelfStatusService. It then finds the
 * event by UID, refuses calendars with read-only access, writes the new status to the attendee row
 * whose email matches the event's account name, requests a sync of that account and replies. Each
 * request gets at most one reply on msg.replyTo, always with what = 0, told apart by its bundle
 * keys.
 */
package com.galnelia.persiancalendar.service

import android.accounts.Account
import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.provider.CalendarContract

import at.sybetra.davdroid.DavUtils

import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.utils.LocaleHelper
import com.galnelia.persiancalendar.utils.calDavXLoggedIn
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.hasCalendar
import com.galnelia.persiancalendar.utils.hasNotPermission
import com.galnelia.persiancalendar.utils.language

import me.everything.providers.android.calendar.CalendarProvider

class AttendeeStatusActionsService : Service() {

    /**
     * The keys shared with AttendeeSelfStatusService have the same values there; result and
     * readOnly exist only here.
     */
    companion object {
        const val ARG_EVENT_UID = "eventID"
        const val ARG_ATTENDEE_STATUS = "attendeeStatus"
        const val ARG_RESULT_STATUS = "result"
        const val ARG_HAS_ERROR = "hasError"
        const val ARG_ERROR_TYPE = "errorType"
        const val ERROR_TYPE_LOGIN = "loginIssue"
        const val ERROR_TYPE_PERMISSION = "permissionIssue"
        const val ERROR_TYPE_NOT_FOUND = "eventNotFound"
        const val ERROR_TYPE_SYNC = "syncIssue"
        const val ERROR_TYPE_DISABLED_CALENDARS = "disabledCalendarsIssue"
        const val ERROR_TYPE_READ_ONLY = "readOnly"
        const val ARG_ERROR_MESSAGE = "errorMessage"
        const val ARG_DEEP_LINK = "deepLink"
        const val ARG_PROMPT_ALERT = "hasPromptAlert"
        const val ARG_EMAIL_DATE_TIME = "emailDate"
    }

    /**
     * A new CalendarProvider is built on each call to read the calendar's access level. Only a
     * level exactly equal to CAL_ACCESS_READ returns true, and every other level returns false.
     */
    private fun isCalendarReadOnly(calendarId: Long): Boolean {
        val calendarProvider = CalendarProvider(applicationContext)
        val accessLevel: Int =
            calendarProvider.getCalendar(calendarId).calendarAccessLevel
        return accessLevel == CalendarContract.Calendars.CAL_ACCESS_READ
    }

    /**
     * Handler of incoming messages from clients.
     */
    inner class IncomingHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            LocaleHelper.setLocaleForService(applicationContext, language)
            super.handleMessage(msg)
            // The checks run in the same order as in the self-status service, and the first one
            // that fails sends its error and returns.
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
            // A request is refused while its email date is later than the last recorded sync. A
            // missing date reads as 0, and it is refused only when no sync was ever recorded,
            // since the default is -1.
            val emailDate = msg.data.getLong(ARG_EMAIL_DATE_TIME)
            val lastSynced =
                getAppPrefs(applicationContext).getLong("latest_sync_time", -1)
            if (emailDate > lastSynced) {
                val errorMessage = getString(R.string.service_not_synced_error)
                sendError(msg, ERROR_TYPE_SYNC, errorMessage, "toucacal://accounts/calendars")
                return
            }

            val data = msg.data
            // getInt gives 0 when the client sent no status, and that 0 is then written as the
            // attendee status.
            val attendee_status = data.getInt(ARG_ATTENDEE_STATUS)
            val eventUID: String? = data.getString(ARG_EVENT_UID)
            val cursor: Cursor? =
                with(EventMessageServiceUtils) { contentResolver.getEventCursor(eventUID) }

            cursor?.let {
                // use is inline, so the early return below leaves handleMessage and still closes
                // the cursor.
                cursor.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The read-only check comes before any write, so a refused request changes
                        // no row and requests no sync.
                        if (isCalendarReadOnly(
                                cursor.getLong(
                                    cursor.getColumnIndexOrThrow(
                                        CalendarContract.Events.CALENDAR_ID
                                    )
                                )
                            )
                        ) {
                            sendError(msg, ERROR_TYPE_READ_ONLY, getString(R.string.calendar_read_only), "toucacal://accounts/calendars")
                            return
                        }
                        val id = cursor.getLong(
                            cursor.getColumnIndexOrThrow(
                                CalendarContract.Events._ID
                            )
                        )
                        // The account name doubles as the attendee email in the update below, so
                        // the row changed is the one whose email equals the account that owns the
                        // event.
                        val account_name = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                CalendarContract.Events.ACCOUNT_NAME
                            )
                        )
                        val account_type = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                CalendarContract.Events.ACCOUNT_TYPE
                            )
                        )

                        val values = ContentValues()
                        values.put(
                            CalendarContract.Attendees.ATTENDEE_STATUS,
                            attendee_status
                        )
                        // The returned row count is not read, so the sync request and the reply
                        // follow whether or not an attendee row matched.
                        contentResolver.update(
                            CalendarContract.Attendees.CONTENT_URI,
                            values,
                            "${CalendarContract.Attendees.EVENT_ID} = ? AND " +
                                    "${CalendarContract.Attendees.ATTENDEE_EMAIL} = ?",
                            arrayOf(id.toString(), account_name)
                        )

                        val account = Account(account_name, account_type)
                        // The sync is requested only after the local update has returned, for the
                        // account built from the event's own name and type.
                        DavUtils.requestSync(
                            applicationContext,
                            account
                        )
                        // The reply echoes the requested status rather than reading it back from
                        // the provider.
                        sendMessageToClient(attendee_status, msg)

                    } else {
                        sendError(
                            msg,
                            ERROR_TYPE_NOT_FOUND,
                            getString(R.string.event_not_found),
                            null
                        )
                    }
                }
            }
        }

        /**
         * A success reply sets result to true and carries the status, with no hasError key.
         */
        private fun sendMessageToClient(attendee_status: Int, msg: Message) {
            val statusMessage = Message.obtain(
                this,
                0
            )

            val statusBundle = Bundle()
            statusBundle.putBoolean(ARG_RESULT_STATUS, true)
            statusBundle.putInt(ARG_ATTENDEE_STATUS, attendee_status)
            statusMessage.data = statusBundle

            msg.replyTo.send(statusMessage)
        }

        /**
         * Error replies have the same layout as in the self-status service, except that the
         * prompt-alert flag is true.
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
            errorBundle.putBoolean(ARG_PROMPT_ALERT, true)

            errorReply.data = errorBundle

            msg.replyTo.send(errorReply)
        }
    }

    private val mMessenger: Messenger = Messenger(IncomingHandler())

    /**
     * Only an intent whose action is attendeeaction receives the binder. A null intent or any
     * other action gets null, so that client is given no binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return when (intent?.action) {
            "attendeeaction" -> mMessenger.binder
            else -> null
        }
    }
}

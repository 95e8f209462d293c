/*
 * Turns an event into a prefilled email. It loads the event and its attendees from the calendar
 * provider, then shows the stored responses plus a custom entry in a dialog. The chosen text goes
 * to sendEmail as the body. The activity lives only as long as that dialog.
 */
package com.galnelia.persiancalendar.alerts

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.ui.preferences.alertsconfiguration.QuickResponsePreferences
import me.everything.providers.android.calendar.CalendarProvider

/**
 * Offers the quick responses, or an empty message, and opens an email app addressed to the guests
 * of the event given as "eventId", with the event's title as subject.
 */
class QuickResponseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as -1. Whenever getEvent returns null, the activity finishes
        // before showing anything, and return finish() also leaves onCreate.
        val eventId = intent.getLongExtra("eventId", -1)
        val provider = CalendarProvider(this)
        val event = provider.getEvent(eventId) ?: return finish()
        // Recipients are the attendees with a non-blank address other than the event's owner
        // account, compared case-insensitively.
        val guests = provider.getAttendees(eventId).list.mapNotNull { it.email }
            .filter { it.isNotBlank() && !it.equals(event.ownerAccount, ignoreCase = true) }
        // The custom entry is always appended last, so its index equals responses.lastIndex.
        val responses = QuickResponsePreferences.getResponses(this) +
                getString(R.string.events_quick_response_custom)
        AlertDialog.Builder(this)
            .setTitle(R.string.events_quick_response_title)
            .setItems(responses.toTypedArray()) { _, which ->
                sendEmail(guests, event.title, responses[which].takeIf { which < responses.lastIndex })
            }
            .setOnDismissListener { finish() }
            .show()
    }

    private fun sendEmail(guests: List<String>, subject: String?, body: String?) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. An empty guest
        // list is passed as an empty array.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, guests.toTypedArray())
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        // With no body, EXTRA_TEXT is left out, and the message text is left for the user to
        // write.
        body?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no email app installed, startActivity throws, and a short toast is shown
            // instead of the activity crashing.
            Toast.makeText(this, R.string.events_quick_response_no_app, Toast.LENGTH_SHORT).show()
        }
    }
}

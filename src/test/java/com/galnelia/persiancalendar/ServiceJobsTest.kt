/*
 * Exercises the three Messenger services that other apps bind to, and the about screen, using the
 * provider, account and looper helpers from TestSupport. Each service test registers the calendar
 * provider, adds an app account, device calendars and events, then talks to a service through ask.
 * ask binds the service, sends a Message and drains the main looper so that the reply Handler
 * runs. The services read latest_sync_time from the shared app preferences, so that entry must be
 * written before any request can get past the sync check. The about tests open MainActivity,
 * select the drawer's about item and read the rows of the about list once its adapter is set.
 */
package com.galnelia.persiancalendar

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.provider.CalendarContract
import android.provider.CalendarContract.Attendees
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.galnelia.persiancalendar.service.AttendeeSelfStatusService
import com.galnelia.persiancalendar.service.AttendeeStatusActionsService
import com.galnelia.persiancalendar.service.ConflictedEventsService
import com.galnelia.persiancalendar.ui.MainActivity
import com.galnelia.persiancalendar.ui.about.AboutLinksFragment
import com.galnelia.persiancalendar.ui.about.AboutToucaFragment
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

/** The about screen, fed by the settings server stand-in, and the Messenger services for other apps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = [ShadowSyncFramework::class, ShadowAccountRename::class])
class ServiceJobsTest {
    /** Binds as another app does, sends [data] with a reply Messenger and returns the reply's data. */
    private fun ask(service: Service, action: String?, data: Bundle): Bundle {
        // Stays null until the client Handler receives the service's answer; if nothing is posted
        // back, reply!! below throws and the test fails.
        var reply: Bundle? = null
        // The client Handler lives on the main looper, so its callback fires only when idle()
        // drains that looper.
        val client = Messenger(Handler(Looper.getMainLooper()) { reply = it.data; true })
        // onBind gives null for an action the service refuses (see the end of the second test), so
        // !! fails such a bind here; replyTo carries the client Messenger that the service
        // answers.
        Messenger(service.onBind(Intent(action))!!).send(Message.obtain().also { it.data = data; it.replyTo = client })
        idle()
        return reply!!
    }

    /**
     * A getter, so each read sets up three new service instances, each paired with the Intent
     * action it binds with (null for the self-status one); the tests destructure it and index [1]
     * and [2], so the order matters.
     */
    private val services get() = listOf(
        Robolectric.setupService(AttendeeSelfStatusService::class.java) to null,
        Robolectric.setupService(AttendeeStatusActionsService::class.java) to "attendeeaction",
        Robolectric.setupService(ConflictedEventsService::class.java) to "conflictedevents",
    )

    @Test
    fun servicesAnswerStatusActionAndConflictsOnceSynced() {
        deviceCalendar()
        val account = addAccount()
        val calendar = addDeviceCalendar()
        val other = addDeviceCalendar("Other", "someone@else.test", "com.example.other")
        // Worked case: start is one day (86,400,000 ms) ahead and Meeting lasts the default hour.
        // Lunch at start + 1,800,000 ms overlaps it, Later at start + 7,200,000 begins after it
        // ends, and Elsewhere lies in another account's calendar, so only Lunch is reported at the
        // end.
        val start = System.currentTimeMillis() + 86_400_000
        // UID_2445 is the value the services look the event up by, sent to them as eventID.
        val meeting = addDeviceEvent(calendar, "Meeting", start) { put(CalendarContract.Events.UID_2445, "meeting-uid") }
        // The attendee row carrying the account's e-mail is the one whose status the self-status
        // service reports, tentative here.
        app.contentResolver.insert(Attendees.CONTENT_URI, android.content.ContentValues().apply {
            put(Attendees.EVENT_ID, meeting)
            put(Attendees.ATTENDEE_EMAIL, EMAIL)
            put(Attendees.ATTENDEE_STATUS, Attendees.ATTENDEE_STATUS_TENTATIVE)
        })
        addDeviceEvent(calendar, "Lunch", start + 1_800_000)
        addDeviceEvent(calendar, "Later", start + 7_200_000)
        addDeviceEvent(other, "Elsewhere", start)
        // the sync's mark: synced after the e-mail arrived
        getAppPrefs(app).edit { putLong("latest_sync_time", System.currentTimeMillis()) }
        val (self, actions, conflicts) = services
        // emailDate is one minute before the sync time written just above, so the sync check
        // passes; the second test shows a date after the sync time is refused.
        val asked = bundleOf("eventID" to "meeting-uid", "emailDate" to System.currentTimeMillis() - 60_000)

        assertEquals(Attendees.ATTENDEE_STATUS_TENTATIVE, ask(self.first, null, asked).getInt("attendeeStatus"))
        // Bundle(asked) copies the request, so asked itself stays without attendeeStatus for the
        // later calls.
        val acted = ask(actions.first, "attendeeaction", Bundle(asked).apply { putInt("attendeeStatus", Attendees.ATTENDEE_STATUS_ACCEPTED) })
        assertTrue(acted.getBoolean("result"))
        assertEquals(Attendees.ATTENDEE_STATUS_ACCEPTED, acted.getInt("attendeeStatus"))
        // Asking again shows the action wrote the new status into the provider, not only into its
        // reply.
        assertEquals(Attendees.ATTENDEE_STATUS_ACCEPTED, ask(self.first, null, asked).getInt("attendeeStatus"))
        // A successful action also records a sync request for the account.
        assertTrue(ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY).syncRequests > 0)
        val conflict = ask(conflicts.first, "conflictedevents", asked)
        assertTrue(conflict.getBoolean("hasConflict"))
        assertArrayEquals(arrayOf("Lunch"), conflict.getStringArray("conflictedEventsTitle"))
    }

    /** Each service checks permission, login, calendars, then sync time; the first failure is the reply. */
    @Test
    fun servicesCheckInOrderAndRefuseOtherActions() {
        // The provider is registered without calendar permissions, so the first check, permission,
        // fails.
        deviceCalendar(grant = false)
        // Holds one set of instances for every expect call, since each read of the services getter
        // would set up new ones.
        val services = services
        // Every service must answer with the same error and deep link; only the action service
        // sets hasPromptAlert.
        fun expect(error: String, link: String?, data: Bundle = Bundle()) = services.forEach { (service, action) ->
            val reply = ask(service, action, data)
            assertTrue(reply.getBoolean("hasError"))
            assertEquals(error, reply.getString("errorType"))
            assertEquals(link, reply.getString("deepLink"))
            assertEquals(service is AttendeeStatusActionsService, reply.getBoolean("hasPromptAlert"))
        }
        expect("permissionIssue", "toucacal://permission")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)
        expect("loginIssue", "toucacal://accounts/login")
        val account = addAccount()
        // This calendar carries the account's e-mail but another account type, so it does not
        // count and the calendars check still fails.
        addDeviceCalendar("Other", EMAIL, "com.example.other")
        expect("disabledCalendarsIssue", "toucacal://accounts/calendars")
        val calendar = addDeviceCalendar()
        // never synced: even a request without a date is refused
        expect("syncIssue", "toucacal://accounts/calendars")
        getAppPrefs(app).edit { putLong("latest_sync_time", 1_000L) }
        // With the sync time at 1,000 ms, an e-mail dated 1,001 ms is newer than the last sync and
        // is still refused.
        expect("syncIssue", "toucacal://accounts/calendars", bundleOf("emailDate" to 1_001L, "eventID" to "x"))
        // An emailDate equal to the sync time passes; an unknown UID then gives eventNotFound with
        // no deep link.
        expect("eventNotFound", null, bundleOf("emailDate" to 1_000L, "eventID" to "unknown-uid"))

        // Lowers the calendar's access level by updating its row through the id appended to the
        // Calendars URI.
        app.contentResolver.update(CalendarContract.Calendars.CONTENT_URI.buildUpon().appendPath("$calendar").build(),
            android.content.ContentValues().apply { put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ) }, null, null)
        addDeviceEvent(calendar, "Read only", System.currentTimeMillis()) { put(CalendarContract.Events.UID_2445, "ro-uid") }
        val readOnly = ask(services[1].first, "attendeeaction", bundleOf("emailDate" to 1_000L, "eventID" to "ro-uid", "attendeeStatus" to 1))
        assertEquals("readOnly", readOnly.getString("errorType"))
        // The read-only refusal records no sync request; getStatus gives null when none was ever
        // recorded, hence ?: 0.
        assertEquals(0, ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY)?.syncRequests ?: 0)

        // Both services refuse any other action and a null Intent by returning no binder.
        assertNull(services[1].first.onBind(Intent("other")))
        assertNull(services[2].first.onBind(null))
    }

    private fun openAbout(): MainActivity {
        // setup() runs the activity to resumed; idling lets posted startup work land before the
        // drawer is used.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Passing true fires the item's click handling, which is what navigates to the about
        // screen.
        activity.findViewById<MaterialDrawerSliderView>(R.id.navigation).setSelection(R.id.about.toLong(), true)
        idle()
        return activity
    }

    /** The about list once the server answered (or failed): titles of its rows. */
    private fun MainActivity.aboutTitles(): List<String> {
        // current is the nav host's primary fragment; the cast fails if the selection did not
        // reach the about screen.
        val about = current as AboutToucaFragment
        val list = about.requireView().findViewById<RecyclerView>(R.id.about_recycler_view)
        // The adapter is set only when the answer or failure arrives from a background thread, so
        // waitFor polls while running the main looper; idle(100) then lets the RecyclerView lay
        // out its rows.
        waitFor { list.adapter != null }
        idle(100)
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so every row
        // must fit on the configured screen.
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title_about_item).text.toString()
        }
    }

    @Test
    fun aboutListsDomainLinksAndOpensOneInWebView() {
        deviceCalendar()
        addAccount()
        val activity = openAbout()
        assertEquals(listOf("Privacy policy", "Terms of use"), activity.aboutTitles())
        val list = activity.current.requireView().findViewById<RecyclerView>(R.id.about_recycler_view)
        // Row 1 is the terms row, so the click opens the links screen with that title and page.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val links = activity.current as AboutLinksFragment
        assertEquals("Terms of use", links.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("https://mdm.provider.example/example.test/en/terms.html",
            shadowOf(links.requireView().findViewById<WebView>(R.id.webview_about)).lastLoadedUrl)
    }

    /** Persian asks for the Persian links, any other language for the English ones; an unknown domain still shows the app. */
    @Test
    fun aboutFollowsLanguageAndSurvivesUnknownDomain() {
        deviceCalendar()
        addAccount()
        // "+fa" adds a locale to the current qualifiers; each openAbout builds a new activity
        // under it.
        RuntimeEnvironment.setQualifiers("+fa")
        assertEquals(listOf("حریم خصوصی", "شرایط استفاده"), openAbout().aboutTitles())
        RuntimeEnvironment.setQualifiers("+de")
        assertEquals(listOf("Privacy policy", "Terms of use"), openAbout().aboutTitles())

        RuntimeEnvironment.setQualifiers("+en")
        // Swaps the default account for one whose domain gets no links: the list is empty, but
        // name and version still show.
        AccountManager.get(app).removeAccountExplicitly(Account(EMAIL, accountType))
        addAccount("user@unknown.test")
        val activity = openAbout()
        assertEquals(emptyList<String>(), activity.aboutTitles())
        val view = activity.current.requireView()
        assertEquals(app.getString(R.string.app_name), view.findViewById<TextView>(R.id.textview_name).text.toString())
        assertEquals("3.0.1-686-beta.6", view.findViewById<TextView>(R.id.textview_version).text.toString())
    }
}

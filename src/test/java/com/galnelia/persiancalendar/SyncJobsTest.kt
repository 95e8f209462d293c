/*
 * Runs whole sync rounds between the app's account and a CalDAV server, reached through the dav,
 * mkcalendar, login and calendars helpers, and checks device calendars and events after each. A
 * round is requested through DavUtils.requestSync, which Robolectric only records, and is then run
 * by runRequestedSyncs on a worker thread. The test creates two fresh collections, switches sync
 * off for every other collection so that data of other tests stays out, and deletes both
 * collections in finally even when an assertion fails.
 */
package com.galnelia.persiancalendar

import android.accounts.Account
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import at.sybetra.davdroid.DavUtils
import at.sybetra.davdroid.model.AppDatabase
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.getEvents
import com.galnelia.persiancalendar.utils.hasCalendar
import com.galnelia.persiancalendar.utils.readDayDeviceEvents
import io.github.persiancalendar.calendar.CivilDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** The sync of the account's CalDAV calendars (Radicale) with the device calendar. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSyncFramework::class, ShadowAccountRename::class])
class SyncJobsTest {
    /**
     * deviceCalendars filters by this type, so it must equal the type that login gives the
     * account.
     */
    private val account = Account(EMAIL, "com.arissystem.touca.calendar")

    /**
     * One VEVENT with CRLF line ends, the last one included; the event always lies on 5 January
     * 2030 from 10:00 to 11:00 UTC, the day read further down.
     */
    private fun ics(uid: String, title: String) = listOf(
        "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN", "BEGIN:VEVENT", "UID:$uid", "DTSTAMP:20240101T000000Z",
        "DTSTART:20300105T100000Z", "DTEND:20300105T110000Z", "SUMMARY:$title", "END:VEVENT", "END:VCALENDAR"
    ).joinToString("\r\n", postfix = "\r\n")

    private fun sync() {
        DavUtils.requestSync(app, account)
        runRequestedSyncs()
    }

    /** The account's device calendars by _SYNC_ID (the collection's URL). */
    private fun deviceCalendars(): Map<String, Long> = app.contentResolver.query(Calendars.CONTENT_URI,
        arrayOf(Calendars._SYNC_ID, Calendars._ID), "${Calendars.ACCOUNT_NAME}=? AND ${Calendars.ACCOUNT_TYPE}=?",
        arrayOf(EMAIL, account.type), null)!!.use { generateSequence { if (it.moveToNext()) it.getString(0) to it.getLong(1) else null }.toMap() }

    /** A device calendar's events (not deleted): title → _SYNC_ID (the resource name on the server). */
    private fun events(calendarId: Long): Map<String, String?> = app.contentResolver.query(Events.CONTENT_URI,
        arrayOf(Events.TITLE, Events._SYNC_ID), "${Events.CALENDAR_ID}=? AND ${Events.DELETED}=0",
        arrayOf(calendarId.toString()), null)!!.use { generateSequence { if (it.moveToNext()) it.getString(0) to it.getString(1) else null }.toMap() }

    @Test
    fun syncMakesDeviceCalendarsAndCarriesEventsDownUpAndDeletionsBothWays() {
        // Random collection names keep runs from colliding on the server.
        val (a, b) = List(2) { "tacc-" + UUID.randomUUID() }
        mkcalendar(a)
        mkcalendar(b)
        val uid = UUID.randomUUID().toString()
        try {
            // 201 means the server created the resource rather than replacing one.
            assertEquals(201, dav("PUT", "$a/down.ics", ics(uid, "Down")).first)
            login()
            // only this test's two calendars sync: the shared ones change under other tests
            val dao = AppDatabase.getInstance(app).collectionDao()
            // offMain keeps the Room queries and updates off the main thread, where Room refuses
            // them unless allowed.
            offMain { calendars().filter { it.displayName != a && it.displayName != b }.forEach { dao.update(it.copy(sync = false)) } }
            val started = System.currentTimeMillis()
            // Login itself recorded a sync request, so this runs the first round; it must write
            // latest_sync_time no earlier than started.
            runRequestedSyncs()  // the one the login asked for
            assertTrue(getAppPrefs(app).getLong("latest_sync_time", 0) >= started)
            assertEquals(setOf("$homeUrl$a/", "$homeUrl$b/"), deviceCalendars().keys)
            assertTrue(hasCalendar(app))
            val calendar = deviceCalendars().getValue("$homeUrl$a/")
            assertEquals(setOf("Down"), events(calendar).keys)
            val day = CivilDate(2030, 1, 5)  // and the month view reads it on its day
            // Only the title's ending is checked; the month view reads the same provider row for
            // that day.
            assertTrue(readDayDeviceEvents(app, day.toJdn()).getEvents(day).single().title.endsWith("Down"))

            // changed on the server → changed on the device; added in the app → on the server
            dav("PUT", "$a/down.ics", ics(uid, "Changed"))
            val up = addDeviceEvent(calendar, "Up", 1_894_000_000_000) { put(Events.UID_2445, "up-$uid") }
            sync()
            assertEquals(setOf("Changed", "Up"), events(calendar).keys)
            // After the upload the event's _SYNC_ID holds its resource name on the server, used
            // for the GETs below.
            val upName = events(calendar).getValue("Up")!!
            assertTrue(dav("GET", "$a/$upName").second.contains("SUMMARY:Up"))

            // edited on both sides: the server's version wins
            val upUri = ContentUris.withAppendedId(Events.CONTENT_URI, up)
            app.contentResolver.update(upUri, ContentValues().apply { put(Events.TITLE, "Local edit") }, null, null)
            assertEquals(201, dav("PUT", "$a/$upName", ics("up-$uid", "Server edit")).first)
            sync()
            // Both sides changed between rounds: the local edit is gone and the server's title is
            // on the device and stays on the server.
            assertEquals(setOf("Changed", "Server edit"), events(calendar).keys)
            assertTrue(dav("GET", "$a/$upName").second.contains("SUMMARY:Server edit"))

            // deleted on the server → gone from the device; deleted in the app → gone from the server
            assertEquals(200, dav("DELETE", "$a/down.ics").first)
            // The device-side delete, like the server-side one above, is carried over by the next
            // round.
            app.contentResolver.delete(upUri, null, null)
            sync()
            assertEquals(emptySet<String>(), events(calendar).keys)
            assertEquals(404, dav("GET", "$a/$upName").first)

            // a calendar no longer synced loses its device calendar
            offMain { dao.update(calendars().single { it.displayName == b }.copy(sync = false)) }
            sync()
            assertEquals(setOf("$homeUrl$a/"), deviceCalendars().keys)
        } finally {
            dav("DELETE", "$a/")
            dav("DELETE", "$b/")
        }
    }
}

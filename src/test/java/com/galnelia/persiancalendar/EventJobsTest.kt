/*
 * Robolectric tests that start MainActivity, drive its screens and dialogs by clicking views, and
 * then read the calendar provider back to check what the screens wrote. Each test first seeds
 * provider rows through the content resolver and only then calls start(), so the first screen
 * already finds that data. The view helpers always search the fragment currently shown, so every
 * click that navigates or opens a dialog is followed by idle() before the next lookup. pick,
 * repeat and choose all follow the same pattern: click a button, take the newest dialog from
 * ShadowDialog, set its fields, then confirm it. rows() returns rows ordered by _id, so list
 * comparisons of reminders depend on insertion order.
 */
package com.galnelia.persiancalendar

import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.DatabaseUtils
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.GridLayout
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.galnelia.persiancalendar.alerts.AlertReceiver
import com.galnelia.persiancalendar.alerts.AlertUtils
import com.galnelia.persiancalendar.alerts.QuickResponseActivity
import com.galnelia.persiancalendar.alerts.SnoozeAlarmsService
import com.galnelia.persiancalendar.alerts.SnoozeDelayActivity
import com.galnelia.persiancalendar.ui.MainActivity
import com.galnelia.persiancalendar.ui.calendar.CalendarFragment
import com.galnelia.persiancalendar.ui.events.DeleteEventViewModel
import com.galnelia.persiancalendar.ui.events.EventsFragment
import com.galnelia.persiancalendar.ui.events.EventsViewModel
import com.galnelia.persiancalendar.ui.preferences.alertsconfiguration.QuickResponseParentFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import io.github.persiancalendar.calendar.CivilDate
import com.galnelia.persiancalendar.utils.getEvents
import com.galnelia.persiancalendar.utils.readDayDeviceEvents
import io.github.persiancalendar.calendar.PersianDate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Calendar

/**
 * One hour in milliseconds, 60 × 60 × 1000 = 3,600,000, which makes DAY 86,400,000.
 */
private const val HOUR = 3_600_000L
private const val DAY = 24 * HOUR

/** Timelines, add / edit event, event info, alert settings and reminders, driven through MainActivity's nav graph, the alert receiver and the snooze screens. */
@RunWith(RobolectricTestRunner::class)
class EventJobsTest {
    /**
     * Set only by start(), so any helper that reaches screen or nav before start() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    private val nav get() = activity.nav
    /**
     * Both are getters read again on every call, so after a navigation they already point at the
     * new destination and its fragment.
     */
    private val screen: Fragment get() = activity.current

    private fun start() {
        // setup() runs the activity through create, start, resume and visible; the idle() after it
        // lets the work that these queued finish.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /**
     * Searches only the current screen's own view, so an id that belongs to another screen or to a
     * dialog cannot be found here.
     */
    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * The toolbar item with id action_add acts as the save button of the add and edit screens; the
     * idle(100) after it comes before the provider is read.
     */
    private fun save() {
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add, 0)
        idle(100)
    }

    @Test
    fun dayAndWeekTimelinesShowTheDeviceEventsOfTheirRange() {
        deviceCalendar()
        val calendar = addDeviceCalendar()
        // Today at 10:00 local time, which lies inside both the one-day and the seven-day range.
        val today10 = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0) }.timeInMillis
        addDeviceEvent(calendar, "Standup", today10)
        // A hundred days ahead, outside both ranges, so it must not show up in either timeline.
        addDeviceEvent(calendar, "Far away", today10 + 100 * DAY)
        start()
        // Pairs each bottom-navigation item with the number of days its timeline must show.
        for ((item, days) in listOf(R.id.core_day_view to 1, R.id.core_week_view to 7)) {
            view<BottomNavigationView>(R.id.bottom_navigatin_view).selectedItemId = item
            idle(100)
            // The timeline is a child fragment inside CalendarFragment's container, not the
            // activity's current screen itself.
            val timeline = (screen as CalendarFragment).childFragmentManager
                .findFragmentById(R.id.calendar_view_container) as EventsFragment
            assertEquals(days, timeline.mWeekView.numberOfVisibleDays)
            val state = ViewModelProvider(timeline)[EventsViewModel::class.java].viewState
            // Loading is asynchronous; the test checks for the absent event only after Standup has
            // appeared, so an empty early state cannot pass that check by default.
            waitFor { state.value!!.entities.any { it.title == "Standup" } }
            assertTrue(state.value!!.entities.none { it.title == "Far away" })
        }
        // the timelines' views are gone, and so are their watches on deleted events
        view<BottomNavigationView>(R.id.bottom_navigatin_view).selectedItemId = R.id.core_month_view
        idle(100)
        assertFalse(ViewModelProvider(activity)[DeleteEventViewModel::class.java].changedEvent.hasObservers())
    }

    @Test
    fun addEventStoresItsChoicesAndEditChangesThem() {
        deviceCalendar()
        addDeviceCalendar()
        start()
        view<View>(R.id.fab_add_event).performClick()
        idle()
        view<EditText>(R.id.edit_text_title).setText("Planning")
        // 5 March 2031 is converted through its Julian day number into the Persian date that the
        // picker expects.
        val day = PersianDate(CivilDate(2031, 3, 5).toJdn()) // a Wednesday, picked in the Persian picker
        // Month is passed as month - 1 because the picker's month field counts from 0.
        pick(R.id.button_start_date, day.year, day.month - 1, day.dayOfMonth)
        pick(R.id.button_start_time, 9, 0)
        pick(R.id.button_end_time, 10, 30)
        // Turning all-day on after the times are picked means the times are dropped: DTSTART is
        // then stored as UTC midnight of the day.
        view<CompoundButton>(R.id.switch_all_day).isChecked = true
        // weekly recurrence: the picker offers the start's weekday
        repeat(true)
        assertEquals("Weekly on Wed", text(R.id.button_repeat_interval))
        // the default reminder's row set to 30 minutes (0, 5, 10, 15, 30, …)
        view<RecyclerView>(R.id.reminder_items_list).getChildAt(0)
            .findViewById<Spinner>(R.id.reminder_minutes_value).setSelection(4)
        idle(100)
        view<View>(R.id.button_color).performClick()
        idle()
        // the calendar's colour, then blue, cyan, green, …
        ShadowDialog.getLatestDialog().descendants().filterIsInstance<GridLayout>().single().getChildAt(3).performClick()
        view<EditText>(R.id.edit_text_attendees).setText("ann@example.test, bob@example.test")
        save()

        // single() fails if the save wrote no row or more than one row titled Planning.
        val event = rows(Events.CONTENT_URI, "title = ?", "Planning").single()
        val id = event.getAsLong(Events._ID)
        // An all-day start is UTC midnight of the chosen day, whatever zone the device is in.
        val dtstart = LocalDate.of(2031, 3, 5).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        assertEquals(dtstart, event.getAsLong(Events.DTSTART))
        assertEquals(1, event.getAsInteger(Events.ALL_DAY))
        // This recurring all-day event is stored with DURATION P1D and no DTEND.
        assertEquals("FREQ=WEEKLY;BYDAY=WE", event.getAsString(Events.RRULE))
        assertEquals("P1D", event.getAsString(Events.DURATION))
        assertNull(event.getAsLong(Events.DTEND))
        assertEquals(Color.GREEN, event.getAsInteger(Events.EVENT_COLOR))
        assertEquals(listOf(30 to Reminders.METHOD_ALERT), reminders(id))
        assertEquals(setOf("ann@example.test", "bob@example.test"), attendeeEmails(id))
        // the views read it on the next Wednesday too
        val next = CivilDate(2031, 3, 12)
        // endsWith is used so that the check still passes if the shown title carries text before
        // the event's name.
        assertTrue(readDayDeviceEvents(app, next.toJdn()).getEvents(next).any { it.title.endsWith("Planning") })
        // Saved so that the edit can be shown to request further syncs on top of this count.
        val requested = syncRequests()
        assertTrue(requested > 0)
        assertEquals(R.id.calendar, nav.currentDestination!!.id)

        // edit, reached as the event info screen reaches it
        nav.navigate(R.id.eventInfo, android.os.Bundle().apply {
            putLong("eventId", id); putLong("startDate", dtstart); putLong("endDate", dtstart + DAY)
        })
        idle()
        view<View>(R.id.edit_event).performClick()
        idle(100)
        assertEquals("Planning", text(R.id.edit_text_title))
        // The edit screen rebuilds the repeat text from the stored RRULE.
        assertEquals("Weekly on Wed", text(R.id.button_repeat_interval))
        view<EditText>(R.id.edit_text_title).setText("Planning v2")
        // Dropping bob from the list must delete his attendee row when the edit is saved.
        view<EditText>(R.id.edit_text_attendees).setText("ann@example.test")
        save()
        val edited = rows(Events.CONTENT_URI, "_id = ?", "$id").single()
        assertEquals("Planning v2", edited.getAsString(Events.TITLE))
        // Changing only the title and attendees must leave the start, the rule and the reminder as
        // they were.
        assertEquals(dtstart, edited.getAsLong(Events.DTSTART))
        assertEquals("FREQ=WEEKLY;BYDAY=WE", edited.getAsString(Events.RRULE))
        assertEquals(listOf(30 to Reminders.METHOD_ALERT), reminders(id))
        assertEquals(setOf("ann@example.test"), attendeeEmails(id))
        assertTrue(syncRequests() > requested)
        assertEquals(R.id.calendar, nav.currentDestination!!.id)
    }

    @Test
    fun overnightAndAllDayTimesKeepTheirDaysThroughAddAndEdit() = inZone("America/New_York") {
        deviceCalendar()
        addDeviceCalendar()
        start()
        view<View>(R.id.fab_add_event).performClick()
        idle()
        view<EditText>(R.id.edit_text_title).setText("Retreat")
        val first = PersianDate(CivilDate(2031, 3, 5).toJdn())
        val second = PersianDate(CivilDate(2031, 3, 6).toJdn())
        pick(R.id.button_start_date, first.year, first.month - 1, first.dayOfMonth)
        pick(R.id.button_start_time, 22, 0)
        pick(R.id.button_end_date, second.year, second.month - 1, second.dayOfMonth)
        // The start date and time shown before the end time is picked, so the test can check that
        // they do not change.
        val start = text(R.id.button_start_date) to text(R.id.button_start_time)
        // 22:00 on the 5th to 00:30 on the 6th still ends after the start, so picking this end
        // must not move the start.
        pick(R.id.button_end_time, 0, 30) // past midnight: the start stays
        assertEquals(start, text(R.id.button_start_date) to text(R.id.button_start_time))
        // weekly, all day: 5 and 6 March as UTC days, whatever the local hour
        view<CompoundButton>(R.id.switch_all_day).isChecked = true
        repeat(true)
        save()
        val day = LocalDate.of(2031, 3, 5).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        val id = rows(Events.CONTENT_URI, "title = ?", "Retreat").single().getAsLong(Events._ID)
        // times gives DTSTART, DTEND and DURATION; a recurring event has DURATION and a null
        // DTEND.
        assertEquals(listOf(day, null, "P2D"), times(id))

        // edited without its recurrence, the days stay and so does the end
        nav.navigate(R.id.eventInfo, android.os.Bundle().apply {
            putLong("eventId", id); putLong("startDate", day); putLong("endDate", day + 2 * DAY)
        })
        idle()
        view<View>(R.id.edit_event).performClick()
        idle(100)
        // Without a recurrence the event is stored with an explicit end, day + 2 × DAY, and no
        // DURATION.
        repeat(false)
        save()
        assertEquals(listOf(day, day + 2 * DAY, null), times(id))
    }

    @Test
    fun addEventRefusesNoWritableCalendarBlankTitleAndNonEmailAttendee() {
        deviceCalendar()
        // Only deviceCalendar() has run, which the test expects to leave no writable calendar, so
        // the add button shows the read-only error toast.
        start()
        view<View>(R.id.fab_add_event).performClick()
        idle()
        assertEquals(app.getString(R.string.add_event_read_only_calendars_error), ShadowToast.getTextOfLatestToast())
        // Refused, the add button leaves the user on the calendar screen.
        assertEquals(R.id.calendar, nav.currentDestination!!.id)

        addDeviceCalendar()
        view<View>(R.id.fab_add_event).performClick()
        idle()
        // A title made only of spaces counts as blank, and the error is set on the EditText
        // itself.
        view<EditText>(R.id.edit_text_title).setText("   ")
        save()
        assertEquals(app.getString(R.string.add_event_no_title), view<EditText>(R.id.edit_text_title).error)
        view<EditText>(R.id.edit_text_title).setText("Lunch")
        // One bad address rejects the whole list; this error is set on the TextInputLayout, not on
        // the EditText.
        view<EditText>(R.id.edit_text_attendees).setText("ann@example.test, not-an-email")
        save()
        val attendees = view<TextInputLayout>(R.id.text_input_attendees)
        assertEquals(app.getString(R.string.add_event_attendees_error), attendees.error)
        // Neither refused save wrote a row or requested a sync.
        assertTrue(rows(Events.CONTENT_URI).isEmpty())
        assertEquals(0, syncRequests())
        view<EditText>(R.id.edit_text_attendees).setText("ann@example.test")
        // The attendees error clears as soon as the text becomes valid, before any save.
        assertNull(attendees.error)
    }

    @Test
    fun eventInfoShowsDetailsAnswersRsvpKeepsRemindersEmailsGuestsAndDeletes() {
        deviceCalendar()
        val calendar = addDeviceCalendar()
        // Tomorrow at 10:00 local time.
        val begin = Calendar.getInstance().apply { add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 10) }.timeInMillis
        val id = addDeviceEvent(calendar, "Budget review", begin) {
            put(Events.ORGANIZER, "boss@example.test"); put(Events.EVENT_LOCATION, "Room 4")
        }
        // The attendee row with EMAIL is the one whose status the RSVP buttons change later in
        // this test.
        addAttendee(id, EMAIL, "Me", Attendees.TYPE_REQUIRED, Attendees.ATTENDEE_STATUS_INVITED)
        addAttendee(id, "ann@example.test", "Ann", Attendees.TYPE_REQUIRED, Attendees.ATTENDEE_STATUS_ACCEPTED)
        // A resource with no email is listed under resources, not under attendees.
        addAttendee(id, null, "Projector", Attendees.TYPE_RESOURCE, Attendees.ATTENDEE_STATUS_NONE)
        // Method 1 is Reminders.METHOD_ALERT.
        insert(Reminders.CONTENT_URI) { put(Reminders.EVENT_ID, id); put(Reminders.MINUTES, 10); put(Reminders.METHOD, 1) }
        start()
        nav.navigate(R.id.eventInfo, android.os.Bundle().apply {
            putLong("eventId", id); putLong("startDate", begin); putLong("endDate", begin + HOUR)
        })
        idle(100)
        assertEquals("Budget review", text(R.id.textview_title))
        assertTrue(text(R.id.textview_location).endsWith("Room 4"))
        assertTrue(text(R.id.textview_organizer).endsWith("boss@example.test"))
        // Attendees appear in insertion order as "Name <email>", each followed by a newline.
        assertEquals("Me <$EMAIL>\nAnn <ann@example.test>\n", text(R.id.textview_attenders_value))
        assertEquals("Projector\n", text(R.id.textview_resources_value))
        assertFalse(view<View>(R.id.edit_event).isEnabled) // an invited guest of an event guests may not modify

        // Answering yes must update the user's own attendee status and request a sync.
        view<View>(R.id.radio_yes).performClick()
        val self = rows(Attendees.CONTENT_URI, "event_id = ? AND attendeeEmail = ?", "$id", EMAIL).single()
        assertEquals(Attendees.ATTENDEE_STATUS_ACCEPTED, self.getAsInteger(Attendees.ATTENDEE_STATUS))
        assertTrue(syncRequests() > 0)

        view<View>(R.id.textview_alarm).performClick() // adds the default reminder (0 minutes)
        // The new reminder is added after the existing 10-minute one; waitFor is used because the
        // write is asynchronous.
        waitFor { reminders(id) == listOf(10 to 1, 0 to 1) }
        idle(100)
        // Removes the first row, which is the 10-minute reminder, leaving only the new 0-minute
        // reminder.
        view<RecyclerView>(R.id.reminder_items_container).getChildAt(0).findViewById<View>(R.id.reminder_remove).performClick()
        waitFor { reminders(id) == listOf(0 to 1) }

        view<View>(R.id.send_email_to_guests_button).performClick()
        val quick = shadowOf(activity).nextStartedActivity
        assertEquals(QuickResponseActivity::class.java.name, quick.component!!.className)
        val responses = Robolectric.buildActivity(QuickResponseActivity::class.java, quick).setup().get()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val mail = shadowOf(responses).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Only ann is emailed: the user's own address and the resource, which has no email, are
        // left out.
        assertArrayEquals(arrayOf("ann@example.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Budget review", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The mail body is the first quick response, the item clicked in the response list.
        assertEquals(app.resources.getStringArray(R.array.events_quick_responses)[0], mail.getStringExtra(Intent.EXTRA_TEXT))

        view<View>(R.id.delete_event).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(100)
        assertTrue(rows(Events.CONTENT_URI, "_id = ?", "$id").isEmpty())
        assertEquals(R.id.calendar, nav.currentDestination!!.id)
    }

    @Test
    fun alertSettingsStoreTheirChoicesAndQuickResponsesAreEditable() {
        deviceCalendar()
        start()
        // Settings opens from the toolbar's core_settings item.
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.core_settings, 0)
        idle(100)
        val settings = screen as PreferenceFragmentCompat
        // Before any choice the snooze delay defaults to 5 minutes, that is 300,000 ms.
        assertEquals(5 * 60_000L, AlertUtils.getDefaultSnoozeDelayMs(app))
        val snooze = settings.findPreference<ListPreference>("preferences_default_snooze_delay")!!
        // Index 1 of 5, 10, 15 is 10 minutes, which is 600,000 ms and gives the summary "10
        // minutes".
        choose(snooze, 1) // 5, 10, 15, …
        choose(settings.findPreference("preferences_default_reminder")!!, 4) // 0, 5, 10, 15, 30, …
        // Clicking the popup preference switches it from its default of false to true.
        settings.findPreference<Preference>("preferences_alerts_popup")!!.performClick()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals(10 * 60_000L, AlertUtils.getDefaultSnoozeDelayMs(app))
        assertEquals("10 minutes", snooze.summary.toString())
        assertEquals("30", prefs.getString("preferences_default_reminder", null))
        assertTrue(prefs.getBoolean("preferences_alerts_popup", false))

        settings.findPreference<Preference>("preferences_notification")!!.performClick()
        val channel = shadowOf(activity).nextStartedActivity
        // The notification preference opens the system settings page for the AlertReceiver
        // channel.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.action)
        assertEquals(AlertReceiver.CHANNEL_ID, channel.getStringExtra(Settings.EXTRA_CHANNEL_ID))

        settings.findPreference<Preference>("preferences_quick_responses")!!.performClick()
        idle(100)
        // The quick-response screen hosts its list as a child PreferenceFragmentCompat in the
        // account_settings container.
        val responses = (screen as QuickResponseParentFragment).childFragmentManager
            .findFragmentById(R.id.account_settings) as PreferenceFragmentCompat
        responses.findPreference<Preference>("preferences_quick_response_0")!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The preference's edit dialog uses the framework id android.R.id.edit, and its positive
        // button saves the text under the same key.
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("On my way")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("On my way", prefs.getString("preferences_quick_response_0", null))
    }

    @Test
    fun dueRemindersNotifyOnceAndSnoozeSchedulesTheAlertAgain() {
        deviceCalendar()
        val calendar = addDeviceCalendar()
        val now = System.currentTimeMillis()
        // Every event gets a 15-minute reminder. Dentist starts in 10 minutes, so its reminder is
        // already due. Later's reminder is 2 h 45 min away. By mail is due but uses the email
        // method, so only Dentist should notify.
        for ((title, begin, method) in listOf(
            Triple("Dentist", now + 10 * 60_000, Reminders.METHOD_ALERT),
            Triple("Later", now + 3 * HOUR, Reminders.METHOD_ALERT),
            Triple("By mail", now + 10 * 60_000, Reminders.METHOD_EMAIL),
        )) {
            val id = addDeviceEvent(calendar, title, begin)
            insert(Reminders.CONTENT_URI) { put(Reminders.EVENT_ID, id); put(Reminders.MINUTES, 15); put(Reminders.METHOD, method) }
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        // An explicit intent aimed at the receiver class, reused later to fire the reminder check
        // again.
        val remind = Intent(AlertReceiver.ACTION_EVENT_REMINDER_APP).setClass(app, AlertReceiver::class.java)
        app.sendBroadcast(remind)
        idle()
        // single() shows that exactly one notification was posted.
        val alert = notifications.allNotifications.single()
        assertEquals("Dentist", shadowOf(alert).contentTitle)
        assertEquals(AlertReceiver.CHANNEL_ID, alert.channelId)
        assertTrue(manager.getNotificationChannel(AlertReceiver.CHANNEL_ID) != null)

        // Snooze → the delay picker → the service sets an alarm after the chosen delay
        val snoozeIntent = shadowOf(alert.actions[0].actionIntent).savedIntent
        val picker = Robolectric.buildActivity(SnoozeDelayActivity::class.java, snoozeIntent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as android.app.TimePickerDialog
        // The picker reads hours and minutes as the delay: 0 h 20 min.
        dialog.updateTime(0, 20)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val service = shadowOf(picker).nextStartedService
        assertEquals(SnoozeAlarmsService::class.java.name, service.component!!.className)
        // Taken before the service runs, so the alarm must fall between 20 minutes and 20 minutes
        // plus 5 s after this moment.
        val before = System.currentTimeMillis()
        Robolectric.buildService(SnoozeAlarmsService::class.java, service).create().startCommand(0, 1)
        // Snoozing removes the posted notification.
        assertTrue(notifications.allNotifications.isEmpty())
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime - before in 20 * 60_000L..20 * 60_000L + 5_000)
        val fire = shadowOf(alarm.operation).savedIntent
        assertEquals(AlertReceiver.ACTION_EVENT_REMINDER_APP, fire.action)
        // Broadcasting the alarm's intent now makes it fire without waiting the 20 minutes, and
        // Dentist is notified again.
        app.sendBroadcast(fire)
        idle()
        assertEquals("Dentist", shadowOf(notifications.allNotifications.single()).contentTitle)

        // removeOldReminders clears them, and what was due is not notified again
        app.sendBroadcast(Intent("removeOldReminders").setClass(app, AlertReceiver::class.java))
        idle()
        assertTrue(notifications.allNotifications.isEmpty())
        app.sendBroadcast(remind)
        idle()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    /** Opens a picker dialog from [button] and sets its fields (Persian date: year, month 0-11, day; time: hour, minute). */
    private fun pick(button: Int, vararg values: Int) {
        view<View>(button).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        if (dialog is android.app.TimePickerDialog) dialog.updateTime(values[0], values[1])
        else dialog.descendants().filterIsInstance<NumberPicker>().forEachIndexed { i, p -> p.value = values[i] }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Turns the recurrence on (weekly, on the start's weekday) or off in the recurrence picker. */
    private fun repeat(on: Boolean) {
        view<View>(R.id.button_repeat_interval).performClick()
        idle()
        // The recurrence picker is a dialog fragment on the parent fragment manager, found by this
        // tag; its done button applies the switch.
        val picker = screen.parentFragmentManager.findFragmentByTag("recurrencePickerDialogFragment")!!.requireView()
        picker.findViewById<CompoundButton>(R.id.repeat_switch).isChecked = on
        picker.findViewById<View>(R.id.done).performClick()
        idle(100)
    }

    /**
     * Returns DTSTART, DTEND and DURATION of the single row with this id, nulls included.
     */
    private fun times(event: Long) = rows(Events.CONTENT_URI, "_id = ?", "$event").single()
        .let { listOf(it.getAsLong(Events.DTSTART), it.getAsLong(Events.DTEND), it.getAsString(Events.DURATION)) }

    private fun choose(preference: ListPreference, index: Int) {
        preference.performClick()
        idle()
        // The chosen index serves as both position and id, and the row must already be one of the
        // list's laid-out children.
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        list.performItemClick(list.getChildAt(index), index, index.toLong())
        idle()
    }

    private fun Dialog.descendants() = window!!.decorView.descendants()
    /**
     * Pre-order walk that yields the view itself and then each child's subtree, built lazily as a
     * Sequence.
     */
    private fun View.descendants(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.descendants() } ?: emptySequence())

    private fun insert(uri: Uri, values: ContentValues.() -> Unit) = app.contentResolver.insert(uri, ContentValues().apply(values))

    private fun addAttendee(event: Long, email: String?, name: String, type: Int, status: Int) = insert(Attendees.CONTENT_URI) {
        put(Attendees.EVENT_ID, event); put(Attendees.ATTENDEE_EMAIL, email); put(Attendees.ATTENDEE_NAME, name)
        put(Attendees.ATTENDEE_TYPE, type); put(Attendees.ATTENDEE_STATUS, status)
    }

    /**
     * Rows come back sorted by _id, which is insertion order. generateSequence stops at the first
     * null, which is returned once the cursor has passed the last row, and use closes the cursor.
     */
    private fun rows(uri: Uri, selection: String? = null, vararg args: String): List<ContentValues> =
        app.contentResolver.query(uri, null, selection, args, "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) ContentValues().also { DatabaseUtils.cursorRowToContentValues(c, it) } else null }.toList()
        }

    /**
     * Pairs of (minutes, method) in insertion order, so comparisons against a list check both the
     * content and the order.
     */
    private fun reminders(event: Long) = rows(Reminders.CONTENT_URI, "event_id = ?", "$event")
        .map { it.getAsInteger(Reminders.MINUTES) to it.getAsInteger(Reminders.METHOD) }

    /**
     * A set, so the order does not matter; a row without an email adds null to it.
     */
    private fun attendeeEmails(event: Long) =
        rows(Attendees.CONTENT_URI, "event_id = ?", "$event").map { it.getAsString(Attendees.ATTENDEE_EMAIL) }.toSet()
}

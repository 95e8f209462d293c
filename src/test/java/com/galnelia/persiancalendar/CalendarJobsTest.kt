/*
 * Drives the splash, the introduction and MainActivity under Robolectric and checks what each
 * shows and where it leads. This covers the splash branding per email domain, the slide buttons,
 * drawer and deep-link routes, calendar insert and view intents, the month view's event list and
 * day cells, the calendar filter and the permission prompt. Device calendars and events are
 * created before launchMain, so MainActivity reads them when it starts. The helpers at the bottom
 * reach into the current fragment: destination reads the NavController, shownEvents reads the
 * MonthEventsAdapter titles, and dayCell searches the visible month page for a tappable day label.
 */
package com.galnelia.persiancalendar

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract.Events
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galnelia.persiancalendar.api.model.SettingsResponse
import com.galnelia.persiancalendar.databinding.ActivityIntroductionBinding
import com.galnelia.persiancalendar.ui.MainActivity
import com.galnelia.persiancalendar.ui.calendar.viewmodel.CalendarFragmentViewModel
import com.galnelia.persiancalendar.ui.calendar.adapter.MonthEventsAdapter
import com.galnelia.persiancalendar.ui.calendar.month.CalendarPager
import com.galnelia.persiancalendar.ui.onboarding.IntroductionActivity
import com.galnelia.persiancalendar.ui.onboarding.SplashActivity
import com.galnelia.persiancalendar.ui.onboarding.SplashInfoViewModel
import com.galnelia.persiancalendar.ui.sync.CalendarPermissionActivity
import com.galnelia.persiancalendar.utils.CalendarType
import com.galnelia.persiancalendar.utils.formatNumber
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.getDateFromJdnOfCalendar
import com.galnelia.persiancalendar.utils.getMonthName
import com.galnelia.persiancalendar.utils.toCalendar
import com.galnelia.persiancalendar.utils.todayJdn
import com.google.gson.Gson
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.PersianDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar

/** Splash branding, slides, MainActivity's routes, month view, calendar choice, permission prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSyncFramework::class, ShadowAccountRename::class])
class CalendarJobsTest {

    @Test
    fun splashShowsTheDomainsBrandingThenMovesOn() {
        // The splash looks up its branding by the account's email domain, so the account must
        // exist before the activity starts.
        addAccount(EMAIL)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val title = splash.findViewById<TextView>(R.id.textview_product_by)
        // The branding is filled in after setup returns, so each check is awaited rather than
        // asserted at once.
        waitFor { title.text.toString() == "Calendar for Example Co." }
        waitFor { splash.findViewById<ImageView>(R.id.first_logo_bottom).drawable != null }
        waitFor { splash.findViewById<ImageView>(R.id.second_logo_bottom).drawable != null }  // the company logo
        // After 800 ms the bottom switcher shows its second child, the company logo.
        idle(800)
        assertEquals(1, splash.findViewById<ViewSwitcher>(R.id.logo_splash_switcher_bottom).displayedChild)
        // Another two seconds lets the splash finish its wait and start IntroductionActivity.
        idle(2_000)
        assertEquals(IntroductionActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashMovesOnWhenTheDomainHasNoSettings() {
        // This domain has no settings, and the splash must still move on.
        addAccount("user@unknown.test")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The view model comes from the activity's own ViewModelProvider, so it is the same
        // instance the splash filled.
        val info = ViewModelProvider(splash)[SplashInfoViewModel::class.java].infoLiveData
        // isInitialized turns true once any value, including null, has been set, and a null value
        // here means no settings were found.
        waitFor { info.isInitialized }
        assertNull(info.value)
        idle(2_000)
        assertEquals(IntroductionActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // With no settings, the title falls back to the app name.
        assertEquals(app.getString(R.string.app_name), splash.findViewById<TextView>(R.id.textview_product_by).text)
    }

    @Test
    fun splashMigratesOldThemesAndPicksTheCompanyLogo() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val prefs = getAppPrefs(app)
        // The old BlueTheme and ClassicTheme values are rewritten to SystemDefault, while
        // DarkTheme is kept.
        for ((stored, expected) in listOf("BlueTheme" to "SystemDefault", "ClassicTheme" to "SystemDefault", "DarkTheme" to "DarkTheme")) {
            prefs.edit().putString("Theme", stored).commit()
            // Runs once per stored value, and the preference is read back right after to see the
            // migration.
            splash.showFirstBottomImageView()
            assertEquals(expected, prefs.getString("Theme", null))
        }
        // Stores a theme, then asks for the company logo of settings parsed from JSON, inside the
        // splash's scope.
        fun logo(theme: String, dark: String) = with(splash) {
            prefs.edit().putString("Theme", theme).commit()
            Gson().fromJson("""{"company_logo":"light","company_logo_dark":"$dark"}""", SettingsResponse::class.java)
                .getCompanyLogo()
        }
        // The dark logo is used only under DarkTheme with a non-empty company_logo_dark; in every
        // other case the light logo is used.
        assertEquals("dark", logo("DarkTheme", "dark"))
        assertEquals("light", logo("DarkTheme", ""))
        assertEquals("light", logo("SystemDefault", "dark"))
    }

    @Test
    fun slidesGoForwardAndBackThenDoneOpensTheCalendar() {
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        // The binding is rebuilt from the content view's first child, giving typed access to the
        // activity's own buttons and pager.
        val b = ActivityIntroductionBinding.bind(intro.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals(View.INVISIBLE, b.btnPrev.visibility)
        // Three Next clicks reach the last slide (index 3), and each 500 ms idle lets the pager
        // finish scrolling.
        repeat(3) { b.btnNext.performClick(); idle(500) }
        assertEquals(3, b.viewPager.currentItem)
        assertEquals(View.INVISIBLE, b.btnNext.visibility)
        b.btnPrev.performClick(); idle(500)
        assertEquals(2, b.viewPager.currentItem)
        // Done stays GONE on every slide but the last.
        assertEquals(View.GONE, b.btnDone.visibility)
        b.btnNext.performClick(); idle(500)
        // After returning to the last slide, Done starts MainActivity and finishes the
        // introduction.
        b.btnDone.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun drawerAndDeepLinksOpenTheirScreens() {
        deviceCalendar()
        val controller = launchMain()
        val main = controller.get()
        val drawer = main.findViewById<MaterialDrawerSliderView>(R.id.navigation)
        // The drawer items use the navigation destination ids as their identifiers. calendar comes
        // last, so the month view is left showing.
        for (id in listOf(R.id.caldav, R.id.settings, R.id.about, R.id.calendar)) {
            // The true argument fires the item's click listener, as a tap would.
            drawer.setSelection(id.toLong(), true)
            idle(300)
            assertEquals(id, destination(main))
        }
        // newIntent delivers each deep link to the running activity, so the same MainActivity must
        // switch destination.
        controller.newIntent(Intent(Intent.ACTION_VIEW, uri("toucacal://accounts/login"))); idle(300)
        assertEquals(R.id.loginFragment, destination(main))
        controller.newIntent(Intent(Intent.ACTION_VIEW, uri("toucacal://accounts/calendars"))); idle(300)
        assertEquals(R.id.caldav, destination(main))
        // The permission link starts CalendarPermissionActivity instead of moving to a
        // destination.
        controller.newIntent(Intent(Intent.ACTION_VIEW, uri("toucacal://permission"))); idle()
        assertEquals(CalendarPermissionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun calendarIntentsOpenTheirScreens() {
        deviceCalendar()
        val calendar = addDeviceCalendar()
        // ACTION_INSERT on the events URI opens the add-event form with the TITLE extra already
        // filled in.
        val insert = launchMain(Intent(Intent.ACTION_INSERT, Events.CONTENT_URI).putExtra(Events.TITLE, "Lunch")).get()
        assertEquals(R.id.addEventFragment, destination(insert))
        assertEquals("Lunch", insert.findViewById<TextView>(R.id.edit_text_title).text.toString())

        val ics = File(app.cacheDir, "invite.ics").apply {
            // iCalendar lines end in CRLF, as RFC 5545 requires. This file holds one VEVENT whose
            // SUMMARY becomes the title.
            writeText("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:ics-1\r\n" +
                "DTSTAMP:20240101T000000Z\r\nDTSTART:20240320T090000Z\r\nDTEND:20240320T100000Z\r\n" +
                "SUMMARY:From the invitation\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n")
        }
        // A file URI typed text/calendar is routed to the add-event form, filled from the
        // invitation.
        val view = launchMain(Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(ics), "text/calendar")).get()
        assertEquals(R.id.addEventFragment, destination(view))
        assertEquals("From the invitation", view.findViewById<TextView>(R.id.edit_text_title).text.toString())
        ics.writeText("not a calendar") // the form opens with its defaults
        val broken = launchMain(Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(ics), "text/calendar")).get()
        assertEquals(R.id.addEventFragment, destination(broken))
        // An unparsable file still opens the form, with an empty title.
        assertEquals("", broken.findViewById<TextView>(R.id.edit_text_title).text.toString())

        // UID_2445 is the iCalendar UID column, and the event link finds the event by it.
        addDeviceEvent(calendar, "Found by UID", System.currentTimeMillis()) { put(Events.UID_2445, "uid-42") }
        val byUid = launchMain(Intent(Intent.ACTION_VIEW, uri("toucacal://event?uid=uid-42"))).get()
        assertEquals(R.id.eventInfo, destination(byUid))
        assertEquals("Found by UID", byUid.findViewById<TextView>(R.id.textview_title).text.toString())
        // a series by its UID shows its own start
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 10) }.timeInMillis
        // A recurring event carries DURATION with a null DTEND, as the calendar provider expects
        // for RRULE events.
        addDeviceEvent(calendar, "Weekly by UID", tomorrow) {
            putNull(Events.DTEND); put(Events.DURATION, "PT3600S"); put(Events.RRULE, "FREQ=WEEKLY"); put(Events.UID_2445, "uid-43")
        }
        val series = launchMain(Intent(Intent.ACTION_VIEW, uri("toucacal://event?uid=uid-43"))).get()
        val shown = series.findViewById<TextView>(R.id.textview_date_time).text.toString()
        // todayJdn + 1 is tomorrow, the series start. The shown text must contain that date in the
        // app's own number and month-name formatting.
        val date = PersianDate(todayJdn + 1)
        // The spaces on both sides keep a day such as 1 from matching inside 21.
        assertTrue(shown, shown.contains(" ${formatNumber(date.dayOfMonth)} ${getMonthName(date)} ${formatNumber(date.year)} "))

        // a day: 20 March 2024 is 1 Farvardin 1403
        val noon = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 20, 12, 0, 0) }.timeInMillis
        addDeviceEvent(calendar, "Nowruz", noon - 3_600_000)
        // The time parameter takes epoch millis, and the month view opens on that day and lists
        // its events.
        val day = launchMain(Intent(Intent.ACTION_VIEW, uri("toucacal://calendar?time=$noon"))).get()
        assertEquals(R.id.calendar, destination(day))
        assertEquals("Farvardin 1403", toolbar(day).title)
        assertEquals(listOf("Nowruz"), shownEvents(day))
    }

    @Test
    @Config(qualifiers = "w411dp-h1000dp") // room for the event list below the month
    fun monthViewListsTheDaysEventsAndLeadsOn() {
        deviceCalendar()
        addAccount(EMAIL)
        val calendar = addDeviceCalendar()
        val today = todayJdn
        // Picks a neighbouring day in the same Persian month so its cell is on the page shown:
        // tomorrow when today is the 1st, otherwise yesterday. For example, on the 1st the other
        // day is the 2nd.
        val other = if (getDateFromJdnOfCalendar(CalendarType.SHAMSI, today).dayOfMonth == 1) today + 1 else today - 1
        addDeviceEvent(calendar, "Today's", atTen(today))
        val otherEvent = addDeviceEvent(calendar, "The other day's", atTen(other))
        val main = launchMain().get()
        assertEquals(listOf("Today's"), shownEvents(main))

        // A tap selects the day and the list follows it; go_to_today then brings the selection
        // back.
        dayCell(main, other).performClick(); idle()
        assertEquals(listOf("The other day's"), shownEvents(main))
        menuItem(main, R.id.core_go_to_today)
        assertEquals(listOf("Today's"), shownEvents(main))

        val fab = main.findViewById<View>(R.id.fab_add_event)
        assertTrue(fab.bottom <= main.findViewById<View>(R.id.bottom_navigatin_view).top)  // whole, above the bottom bar
        fab.performClick(); idle(300)
        assertEquals(R.id.addEventFragment, destination(main))
        // The FAB passes the selected day's jdn, which is today again after go_to_today.
        assertEquals(today, main.nav.currentBackStackEntry!!.arguments!!.getLong("jdn"))
        main.onBackPressedDispatcher.onBackPressed(); idle(300)

        // A long press opens the form for that day directly and also selects the day.
        dayCell(main, other).performLongClick(); idle(300)
        assertEquals(R.id.addEventFragment, destination(main))
        assertEquals(other, main.nav.currentBackStackEntry!!.arguments!!.getLong("jdn"))
        main.onBackPressedDispatcher.onBackPressed(); idle(300)

        // back on the month, the long-pressed day stays selected
        assertEquals(listOf("The other day's"), shownEvents(main))
        // Tapping the row's parent view opens event info with that event's id.
        eventList(main).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_event_parent).performClick()
        idle(300)
        assertEquals(R.id.eventInfo, destination(main))
        assertEquals(otherEvent, main.nav.currentBackStackEntry!!.arguments!!.getLong("eventId"))
        assertEquals("The other day's", main.findViewById<TextView>(R.id.textview_title).text.toString())
        main.onBackPressedDispatcher.onBackPressed(); idle(300)

        // a year on, the same month number: the selection moves into the month shown
        val pager = main.current.requireView().findViewById<CalendarPager>(R.id.calendar_pager)
        (pager.getChildAt(0) as ViewPager2).setCurrentItem((pager.getChildAt(0) as ViewPager2).currentItem + 12, false)
        idle()
        // The view model's selected day must now equal the jdn of the pager's selected month.
        assertEquals(pager.selectedMonth.toJdn(), ViewModelProvider(main)[CalendarFragmentViewModel::class.java].selectedJdn.value)

        menuItem(main, R.id.core_settings)
        assertEquals(R.id.settings, destination(main))
    }

    @Test
    fun calendarChoiceFiltersTheMonthView() {
        deviceCalendar()
        val home = addDeviceCalendar("Home")
        val work = addDeviceCalendar("Work")
        addDeviceEvent(home, "At home", atTen(todayJdn))
        // This event starts one minute later, so the list order is At home, then At work.
        addDeviceEvent(work, "At work", atTen(todayJdn) + 60_000)
        val main = launchMain().get()
        assertEquals(listOf("At home", "At work"), shownEvents(main))

        menuItem(main, R.id.core_select_calendars)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Toggling item 1 (the Work calendar) before OK leaves only Home's event in the list.
        dialog.listView.performItemClick(dialog.listView.adapter.getView(1, null, dialog.listView), 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(listOf("At home"), shownEvents(main))
    }

    @Test
    fun calendarPermissionIsAskedAndGrantingShowsTheEvents() {
        // With grant = false the calendar permissions are not held at launch, so the list starts
        // empty and MainActivity asks for them.
        deviceCalendar(grant = false)
        addDeviceEvent(addDeviceCalendar(), "Hidden until granted", atTen(todayJdn))
        val controller = launchMain()
        val main = controller.get()
        assertEquals(emptyList<String>(), shownEvents(main))

        val ask = shadowOf(main).nextStartedActivity
        assertEquals(CalendarPermissionActivity::class.java.name, ask.component!!.className)
        // The prompt is built from the intent MainActivity started, and its dialog appears at
        // once.
        val prompt = Robolectric.buildActivity(CalendarPermissionActivity::class.java, ask).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button requests both read and write calendar permissions, then finishes the
        // prompt.
        assertEquals(listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            shadowOf(prompt).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(prompt.isFinishing)

        val declined = Robolectric.buildActivity(CalendarPermissionActivity::class.java, ask).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The negative button finishes the prompt without requesting anything.
        assertNull(shadowOf(declined).lastRequestedPermission)
        assertTrue(declined.isFinishing)

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // A pause and resume makes MainActivity reload its events now that the permissions are
        // granted.
        controller.pause().resume(); idle()
        assertEquals(listOf("Hidden until granted"), shownEvents(main))
    }

    /**
     * setClass points any intent at MainActivity while keeping its action, data and extras. The
     * 500 ms idle lets navigation settle before the caller reads destinations.
     */
    private fun launchMain(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup()
            .also { idle(500) }

    /**
     * currentDestination!! throws if the NavController has no destination yet.
     */
    private fun destination(main: MainActivity) = main.nav.currentDestination!!.id

    /**
     * main.current is the fragment on screen, and its own toolbar holds the menu.
     */
    private fun toolbar(main: MainActivity) = main.current.requireView().findViewById<Toolbar>(R.id.toolbar)

    private fun menuItem(main: MainActivity, id: Int) {
        // performIdentifierAction runs the item as a menu tap would, without opening the menu.
        toolbar(main).menu.performIdentifierAction(id, 0)
        idle(300)
    }

    private fun eventList(main: MainActivity) = main.current.requireView().findViewById<RecyclerView>(R.id.list_events)

    /**
     * Returns the titles in adapter order, which is the order the assertions compare.
     */
    private fun shownEvents(main: MainActivity) = (eventList(main).adapter as MonthEventsAdapter).items.map { it.title }

    /** The cell of day jdn on the month page shown. */
    private fun dayCell(main: MainActivity, jdn: Long): View {
        val pager = main.current.requireView().findViewById<CalendarPager>(R.id.calendar_pager).getChildAt(0) as ViewPager2
        // ViewPager2 keeps its pages in an inner RecyclerView, so the current page is found by
        // adapter position.
        val page = (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(pager.currentItem) as ViewGroup
        val label = formatNumber(getDateFromJdnOfCalendar(CalendarType.SHAMSI, jdn).dayOfMonth)
        // Searches depth-first for the first clickable TextView whose text is the day number in
        // the app's own digits, and returns null when no child matches.
        fun find(v: View): View? = if (v is TextView && v.isClickable && v.text.toString() == label) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(page) ?: error("no cell $label")
    }

    /**
     * Returns 10:00 local time on the Gregorian day of jdn, in epoch millis, so each event sits
     * well inside that day.
     */
    private fun atTen(jdn: Long) = toCalendar(CivilDate(jdn)).apply {
        set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0)
    }.timeInMillis
}

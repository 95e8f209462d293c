/*
 * Runs the app from its launcher intent through the splash, the introduction and the month view in
 * one Robolectric run, then visits the week and day tabs, six navigation destinations and two
 * standalone activities, saving a screenshot after each. Each screen after the splash is built
 * from the intent the previous activity actually started, read back through shadowOf, so the steps
 * must stay in the order a user meets them on a first and a second start. Idling the main looper
 * after every transition lets timers, fragments and layouts settle before the picture is taken.
 */
package com.galnelia.persiancalendar

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.core.os.bundleOf
import com.galnelia.persiancalendar.ui.MainActivity
import com.galnelia.persiancalendar.ui.sync.CalendarPermissionActivity
import com.galnelia.persiancalendar.utils.todayJdn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.galnelia.persiancalendar.ui.onboarding.IntroductionActivity
import com.galnelia.persiancalendar.ui.onboarding.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README: bash start.sh): the launcher intent as a user taps the icon, with the device calendar
 * stand-in registered; the splash, then the screens that follow and the app's other screens, each saved as a PNG under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = [ShadowSyncFramework::class, ShadowAccountRename::class])
class AppStart {
    @Test
    fun launcherShowsSplashThenIntroductionThenMonthView() {
        // This runs before any activity starts, so whatever calendar state it prepares is already
        // in place when the screens first query it.
        deviceCalendar()
        // The event starts one hour (3,600,000 ms) from now, and its id is kept so tour can open
        // the event-info screen on it.
        val event = addDeviceEvent(addDeviceCalendar(), "Team meeting", System.currentTimeMillis() + 3_600_000)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the splash through create, start and resume, as a real launch would.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        screenshot(splash, "01-splash")
        // One second of idling lets the splash's delayed hand-off fire, so it has already started
        // its next activity when follow reads it.
        idle(1_000)
        follow(splash, IntroductionActivity::class.java, "02-introduction")
        // the second start skips the slides
        val again = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle(1_000)
        // The cast is needed because follow returns a plain Activity, while tour uses
        // MainActivity's nav.
        val main = follow(again, MainActivity::class.java, "03-month") as MainActivity
        tour(main, event)
    }

    /** The other screens, each as its user reaches it, saved as PNGs too. */
    private fun tour(main: MainActivity, event: Long) {
        // Setting selectedItemId is what a tap on a tab does, so the week and day views are
        // reached through the bottom bar's own listener.
        val bottom = main.findViewById<BottomNavigationView>(R.id.bottom_navigatin_view)
        for ((item, name) in listOf(R.id.core_week_view to "04-week", R.id.core_day_view to "05-day")) {
            bottom.selectedItemId = item
            idle(500)
            screenshot(main, name)
        }
        val now = System.currentTimeMillis()
        for ((destination, name) in listOf(R.id.addEventFragment to "06-add-event", R.id.eventInfo to "07-event-info",
                R.id.settings to "08-alert-settings", R.id.caldav to "09-accounts", R.id.loginFragment to "10-login",
                R.id.about to "11-about")) {
            // Every destination gets the same bundle: today's jdn, a slot from one to two hours
            // ahead, and an eventId that is the created event only for eventInfo and -1 for all
            // the others.
            main.nav.navigate(destination, bundleOf("jdn" to todayJdn, "eventId" to if (destination == R.id.eventInfo) event else -1L, "startDate" to now + 3_600_000,
                "endDate" to now + 7_200_000))
            idle(500)
            screenshot(main, name)
        }
        for ((activity, name) in listOf(CalendarPermissionActivity::class.java to "12-permission",
                AgeWidgetConfigureActivity::class.java to "13-age-widget")) {
            val intent = Intent(app, activity).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)  // as the launcher configures a widget
            // Each activity is built fresh from its own intent, idled for 200 ms, then captured.
            screenshot(Robolectric.buildActivity(activity, intent).setup().get().also { idle(200) }, name)
        }
    }

    /**
     * Asserts that the screen started the expected class, builds that activity from the very
     * intent so its extras carry over, waits half a second and saves its screenshot.
     */
    private fun follow(from: Activity, expected: Class<out Activity>, name: String): Activity {
        val next = shadowOf(from).nextStartedActivity
        // component!! throws if the started intent was implicit, and the class-name check fails if
        // the flow went anywhere else.
        assertEquals(expected.name, next.component!!.className)
        val activity = Robolectric.buildActivity(expected, next).setup().get()
        idle(500)
        screenshot(activity, name)
        return activity
    }
}

package com.galnelia.persiancalendar

import android.app.Activity
import com.galnelia.persiancalendar.ui.MainActivity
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
 * stand-in registered; the splash, then the screens that follow, each saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = [ShadowSyncFramework::class, ShadowAccountRename::class])
class AppStart {
    @Test
    fun launcherShowsSplashThenIntroductionThenMonthView() {
        deviceCalendar()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        screenshot(splash, "01-splash")
        idle(1_000)
        follow(splash, IntroductionActivity::class.java, "02-introduction")
        // the second start skips the slides
        val again = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle(1_000)
        follow(again, MainActivity::class.java, "03-main")
    }

    private fun follow(from: Activity, expected: Class<out Activity>, name: String): Activity {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(expected.name, next.component!!.className)
        val activity = Robolectric.buildActivity(expected, next).setup().get()
        idle(500)
        screenshot(activity, name)
        return activity
    }
}

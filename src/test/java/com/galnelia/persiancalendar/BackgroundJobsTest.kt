/*
 * Exercises the app's background paths under Robolectric: the update worker and its next midnight
 * run, the date-changed and alarm broadcasts, the quick-settings tile, the age widget's
 * configuration screen and the day-count text. Widgets are created through the shadow
 * AppWidgetManager and read back with getViewFor, so each check sees the views the app last pushed
 * to that widget id. Start dates are set to local midnight a given number of days back through
 * daysAgo, which makes the expected text an exact count such as "10 days". The day-difference
 * check runs in several time zones to show that counting goes by whole local days.
 */
package com.galnelia.persiancalendar

import android.app.Activity
import android.app.DatePickerDialog
import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.preference.PreferenceFragmentCompat
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.galnelia.persiancalendar.service.PersianCalendarTileService
import com.galnelia.persiancalendar.service.UpdateWorker
import com.galnelia.persiancalendar.ui.MainActivity
import com.galnelia.persiancalendar.ui.athan.AthanActivity
import com.galnelia.persiancalendar.utils.calculateDaysDifference
import com.galnelia.persiancalendar.utils.getAppPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale

/** Broadcasts, UpdateWorker and athan, the quick-settings tile, the age widget and the age text. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWidgetUpdates::class])
class BackgroundJobsTest {
    /**
     * This is a getter, so each access wraps the AppWidgetManager instance the app has at that
     * moment.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * Returns local midnight a given number of days before today, in epoch millis. For example,
     * daysAgo(10) is the start of the day ten days back, so the age is exactly 10 whatever the
     * current time of day.
     */
    private fun daysAgo(days: Long) = LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * This is a shorthand used on widget views to find a TextView by id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun workerAndBroadcastsRedrawWidgetsAndStartAthan() {
        // The test WorkManager must be in place before doWork runs, because the unique work it
        // enqueues is queried through WorkManager.getInstance below.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // doWork is a suspend call, so runBlocking waits for it and its Result is compared
        // directly.
        assertEquals(ListenableWorker.Result.success(), runBlocking { TestListenableWorkerBuilder<UpdateWorker>(app).build().doWork() })
        // the next run: just after the coming midnight
        val midnight = LocalDate.now().plusDays(1).atTime(0, 0, 1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // The unique work name carries the trigger time in millis, so a run scheduled at any other
        // instant gives no match and single() throws.
        assertEquals(WorkInfo.State.ENQUEUED,
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("changeDate$midnight").get().single().state)

        val id = widgets.createWidget(AgeWidget::class.java, R.layout.widget_age)
        // The prefs key is suffixed with the widget id, so each widget keeps its own start date.
        getAppPrefs(app).edit { putLong("SelectedDateForAgeWidget$id", daysAgo(10)) }
        // A date-changed broadcast is expected to redraw existing age widgets, and idle lets the
        // receiver run before the view is read.
        app.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        idle()
        assertEquals("10 days", widgets.getViewFor(id).text(R.id.textview_age_widget).text.toString())

        // An alarm without a prayer_name must start nothing; only the named alarm opens
        // AthanActivity.
        app.sendBroadcast(Intent("BROADCAST_ALARM"))
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        app.sendBroadcast(Intent("BROADCAST_ALARM").putExtra("prayer_name", "Fajr"))
        idle()
        // AthanActivity is built from the intent the broadcast started, so the prayer_name extra
        // travels through to its title view.
        val athan = Robolectric.buildActivity(AthanActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Fajr", athan.findViewById<TextView>(R.id.athan_name).text.toString())
    }

    @Test
    fun tileShowsTodaysWeekdayAndOpensCalendar() {
        // Only create() is called, with no binding; onStartListening then fills qsTile.
        val tile = Robolectric.buildService(PersianCalendarTileService::class.java).create().get()
        tile.onStartListening()
        // The label is the full English name of today's weekday, for example Monday.
        assertEquals(LocalDate.now().dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH), tile.qsTile.label)
        tile.onClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun configuredAgeWidgetShowsDaysTitleAndColours() {
        // The widget is created first, so the configure activity has a real id to hand back in its
        // result.
        val id = widgets.createWidget(AgeWidget::class.java, R.layout.widget_age)
        val configure = Robolectric.buildActivity(AgeWidgetConfigureActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        idle(100)
        // The preference rows live in a RecyclerView and are addressed by adapter position: row 0
        // is the date, row 1 the text colour, row 2 the background.
        val rows = (configure.supportFragmentManager.findFragmentById(R.id.preference_fragment_holder) as PreferenceFragmentCompat).listView
        // Opens the list preference at a row, then picks an item in the dialog that appears. Each
        // step is idled so the dialog exists before it is clicked.
        fun pick(row: Int, item: Int) {
            rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
            idle()
        }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val day = LocalDate.now().minusDays(10)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePickerDialog months are zero-based, hence monthValue - 1.
            updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        pick(1, 3) // blue text
        pick(2, 1) // black background
        configure.findViewById<EditText>(R.id.edit_widget_title).setText("Since")
        configure.findViewById<Button>(R.id.add_widget_button).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        // The -1 default makes a missing extra fail the check instead of matching by accident.
        assertEquals(id, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        val view = widgets.getViewFor(id)
        assertEquals("10 days", view.text(R.id.textview_age_widget).text.toString())
        assertEquals("Since", view.text(R.id.textview_age_widget_title).text.toString())
        // 0xff2196f3 is above Int.MAX_VALUE, so Kotlin types it as Long, and toInt() gives the
        // negative ARGB int that TextView reports.
        assertEquals(0xff2196f3.toInt(), view.text(R.id.textview_age_widget).currentTextColor)
        assertEquals(0xff000000.toInt(), (view.findViewById<View>(R.id.age_widget_root).background as ColorDrawable).color)
    }

    /** Whole local days in any zone; no date counts as today; Persian digits in Persian; an unset widget's defaults. */
    @Test
    fun ageCountsLocalDays() {
        // Kiritimati is UTC+14 and Pago Pago UTC-11, the two ends of the offset range, with New
        // York's daylight saving in between. Each block runs under inZone(name).
        for (name in listOf("Pacific/Kiritimati", "Pacific/Pago_Pago", "America/New_York")) inZone(name) {
            val zone = ZoneId.of(name)
            val today = LocalDate.now(zone)
            fun age(at: LocalDateTime) = calculateDaysDifference(at.atZone(zone).toInstant().toEpochMilli(), "%s days")
            // Midnight today counts as 0, while one second before midnight yesterday already
            // counts as 1, so the count follows local calendar dates rather than 24-hour spans.
            assertEquals("0 days", age(today.atStartOfDay()))
            assertEquals("1 days", age(today.minusDays(1).atTime(23, 59, 59)))
            assertEquals("200 days", age(today.minusDays(200).atStartOfDay()))
        }
        // Epoch 0 yields 0 days rather than the years since 1970.
        assertEquals("0 days", calculateDaysDifference(0L, "%s days"))

        val id = widgets.createWidget(AgeWidget::class.java, R.layout.widget_age)
        // The widget is updated directly with no date, title or colour stored, so only its
        // defaults can show.
        updateAgeWidget(app, AppWidgetManager.getInstance(app), id)
        val view = widgets.getViewFor(id)
        assertEquals("0 days", view.text(R.id.textview_age_widget).text.toString())
        assertEquals(View.GONE, view.text(R.id.textview_age_widget_title).visibility)
        assertEquals(0xffffffff.toInt(), view.text(R.id.textview_age_widget).currentTextColor)

        // "+fa" adds the Persian language qualifier on top of the current ones. The "%s" format
        // leaves only the number, so the digits alone are compared.
        RuntimeEnvironment.setQualifiers("+fa")
        assertEquals("۱۰", calculateDaysDifference(daysAgo(10), "%s"))
    }
}

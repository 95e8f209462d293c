/*
 * Schedules and performs the periodic refresh: an hourly UpdateWorker plus a one-off run just past
 * each local midnight, both as WorkManager unique work so repeated calls don't pile up. The
 * refresh itself redraws every placed age widget. loadApp refreshes the cached preferences before
 * scheduling. The remaining helpers launch the athan screen and format a day count.
 */
package com.galnelia.persiancalendar.utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.galnelia.persiancalendar.AgeWidget
import com.galnelia.persiancalendar.service.UpdateWorker
import com.galnelia.persiancalendar.ui.athan.AthanActivity
import com.galnelia.persiancalendar.updateAgeWidget
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Redraws every age widget; [dateChanged] is true when the day itself has changed.
 */
fun update(context: Context, @Suppress("UNUSED_PARAMETER") dateChanged: Boolean) {
    val manager = AppWidgetManager.getInstance(context)
    // Ids of every placed age widget; with none placed the loop does nothing.
    manager.getAppWidgetIds(ComponentName(context, AgeWidget::class.java))
        .forEach { updateAgeWidget(context, manager, it) }
}

@JvmName("updateContext")
fun Context.update(dateChanged: Boolean) = update(this, dateChanged)

/**
 * Keeps the updating going: UpdateWorker every hour, and once at the next midnight.
 */
fun startEitherServiceOrWorker(context: Context) {
    // KEEP leaves an already enqueued "update" work untouched, so calling this on each start
    // doesn't restart the hourly period.
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
        "update", ExistingPeriodicWorkPolicy.KEEP, PeriodicWorkRequestBuilder<UpdateWorker>(1, TimeUnit.HOURS).build()
    )
    context.setChangeDateWorker()
}

/**
 * One UpdateWorker run just after the next local midnight. The work is named after that instant, so a
 * run at midnight schedules the following one without replacing itself, and repeated calls within a
 * day keep a single run.
 */
fun Context.setChangeDateWorker() {
    val midnight = Calendar.getInstance().apply {
        // Tomorrow at 00:00:01 local time; the extra second makes the run land after the date has
        // changed.
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 1)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    WorkManager.getInstance(this).enqueueUniqueWork(
        "changeDate$midnight", ExistingWorkPolicy.KEEP,
        OneTimeWorkRequestBuilder<UpdateWorker>()
            .setInitialDelay(midnight - System.currentTimeMillis(), TimeUnit.MILLISECONDS).build()
    )
}

fun loadApp(context: Context) {
    context.updateStoredPreference()
    context.setChangeDateWorker()
}

/**
 * NEW_TASK lets a context that is not an activity, such as a service or receiver, start the
 * activity.
 */
fun startAthan(context: Context, prayerName: String) = context.startActivity(
    Intent(context, AthanActivity::class.java).putExtra("prayer_name", prayerName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
)

/**
 * [placeholder] holds the place of the number ("%s days"); an unsaved date (0) counts as today.
 */
fun calculateDaysDifference(dateMillis: Long, placeholder: String): String {
    // Shifts by the zone offset at that instant, then floors to whole days, so pre-1970 instants
    // still land on the right day. For example, now on local day 19000 and dateMillis on day 18990
    // gives 10, and a future date gives a negative count.
    fun localDay(millis: Long) = (millis + TimeZone.getDefault().getOffset(millis)).floorDiv(DateUtils.DAY_IN_MILLIS)
    val days = if (dateMillis == 0L) 0L else localDay(System.currentTimeMillis()) - localDay(dateMillis)
    return placeholder.format(formatNumber(days.toInt()))
}

/**
 * Reloads the preferences that the utils properties (language, mainCalendar, …) read.
 */
fun Context.updateStoredPreference() {
    // Only the side effect of getAppPrefs, storing the preferences in storedPrefs, is wanted.
    getAppPrefs(this)
}

/*
 * Shared fixtures for the Robolectric tests: a calendar content provider registered under
 * CalendarContract's authority, writers that put device calendars, events and app accounts into it
 * as the platform would, and a hand-run of recorded sync requests. Tests usually call
 * deviceCalendar first, since the other writers need a provider under that authority, then
 * addAccount, and drive the main looper with idle or waitFor so that posted work and background
 * results land. TestApplication clears process-wide statics before every test, so each starts as
 * in a fresh process.
 */
package com.galnelia.persiancalendar

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.SyncResult
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import at.sybetra.davdroid.model.Credentials
import at.sybetra.davdroid.settings.AccountSettings
import at.sybetra.davdroid.syncadapter.CalendarsSyncAdapterService
import com.galnelia.persiancalendar.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLooper
import standin.calendar.CalendarProviderStandIn
import java.io.File
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

const val EMAIL = "user@example.test"
const val PASSWORD = "secret"

/**
 * A getter, so it always gives the current test's Application, never one kept from an earlier
 * test.
 */
val app get() = RuntimeEnvironment.getApplication()

/** The device calendar: Robolectric has none, so the stand-in is registered as Android would serve it. */
fun deviceCalendar(grant: Boolean = true): CalendarProviderStandIn {
    // With grant false the provider is still registered, but permission checks fail.
    if (grant) shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    return Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarContract.AUTHORITY)
}

/** A local, writable device calendar, written as its sync adapter would; returns its id. */
fun addDeviceCalendar(name: String = "Local", account: String = EMAIL,
                      type: String = app.getString(R.string.account_type)): Long {
    // Android's calendar provider lets only callers marked as the account's sync adapter, with
    // account name and type in the URI, insert calendars.
    val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, type).build()
    return app.contentResolver.insert(uri, ContentValues().apply {
        put(CalendarContract.Calendars.ACCOUNT_NAME, account)
        put(CalendarContract.Calendars.ACCOUNT_TYPE, type)
        put(CalendarContract.Calendars.NAME, name)
        put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name)
        put(CalendarContract.Calendars.OWNER_ACCOUNT, account)
        // The Long literal needs toInt because its top bit lies outside Int's range; toInt keeps
        // the same ARGB bits.
        put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF2196F3.toInt())
        // Owner access keeps write actions from being refused as read-only; ServiceJobsTest lowers
        // it to test that.
        put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        put(CalendarContract.Calendars.VISIBLE, 1)
        put(CalendarContract.Calendars.SYNC_EVENTS, 1)
    })!!.lastPathSegment!!.toLong()
}

/** An event in a device calendar, as another app would write it; returns its id. */
fun addDeviceEvent(calendarId: Long, title: String, start: Long, end: Long = start + 3_600_000,
                   extra: ContentValues.() -> Unit = {}): Long =
    app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
        put(CalendarContract.Events.CALENDAR_ID, calendarId)
        put(CalendarContract.Events.TITLE, title)
        put(CalendarContract.Events.DTSTART, start)
        put(CalendarContract.Events.DTEND, end)
        // The default zone is read at call time, so inside inZone the event takes the zone set
        // there.
        put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().id)
        extra()
    })!!.lastPathSegment!!.toLong()

/**
 * Plays Android's sync framework (Robolectric only records requestSync): for each account with a recorded request,
 * runs the app's sync adapter on a worker thread with a provider client, then ends the request. The account's
 * periodic sync stays as it was.
 */
fun runRequestedSyncs() {
    // Idles first so that requests posted to the main looper are recorded before the statuses are
    // read.
    ShadowLooper.idleMainLooper()
    for (account in AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))) {
        // getStatus gives null for an account that never had a request.
        val status = ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY) ?: continue
        if (status.syncRequests == 0) continue
        // The adapter runs on a worker thread and join waits for it, so its writes are in place
        // when this returns.
        thread {
            app.contentResolver.acquireContentProviderClient(CalendarContract.AUTHORITY)!!.use {
                CalendarsSyncAdapterService.SyncAdapter(app).onPerformSync(account, Bundle(), CalendarContract.AUTHORITY, it, SyncResult())
            }
        }.join()
        // Reset after the run, so isSyncPending turns false; a request recorded during the run is
        // cleared too.
        status.syncRequests = 0
    }
}

/** Runs [block] with the device set to time zone [id]. */
fun <T> inZone(id: String, block: () -> T): T {
    val before = TimeZone.getDefault()
    TimeZone.setDefault(TimeZone.getTimeZone(id))
    // finally puts the old zone back even when block throws.
    try {
        return block()
    } finally {
        TimeZone.setDefault(before)
    }
}

/** Lets the main looper run for a while, so that delayed posts and background results land. */
fun idle(millis: Long = 0) {
    ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
}

/** Waits until [done] holds, running the main looper meanwhile (background threads post to it). */
fun waitFor(seconds: Int = 20, done: () -> Boolean) {
    // Twenty polls a second at 50 ms each, so the default 20 seconds gives 400 tries before check
    // throws "timed out".
    repeat(seconds * 20) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(50)
    }
    check(done()) { "timed out" }
}

/** Draws the activity's window into target/screens/<name>.png. */
fun screenshot(activity: Activity, name: String): File {
    val view = activity.window.decorView
    // Before layout the window can measure 0 × 0, which createBitmap rejects, hence at least 1 px
    // each way.
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // The path is relative to the working directory; missing folders are created.
    val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

fun uri(s: String): Uri = Uri.parse(s)

val accountType: String get() = app.getString(R.string.account_type)

/** An account of the app's type, signed in as [email], as the login leaves it. */
fun addAccount(email: String = EMAIL) = Account(email, accountType).also {
    AccountManager.get(app).addAccountExplicitly(it, PASSWORD, null)
    // Stores the same e-mail and password in the app's account settings, where the sync reads
    // credentials.
    AccountSettings(app, it).credentials(Credentials(email, PASSWORD, null))
}

/** The sync requests recorded for the account's calendars. */
fun syncRequests(account: Account = Account(EMAIL, accountType)) =
    ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY)?.syncRequests ?: 0

private val MainActivity.host get() = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
val MainActivity.nav get() = host.navController
/** The screen shown in the nav host. */
val MainActivity.current: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!
val MainActivity.screen: View get() = current.requireView()

/**
 * The application of each test, named in robolectric.properties: a new process as Android starts it. The sandbox keeps
 * statics from test to test, so those of a process go first: AndroidX's shared AndroidViewModelFactory (it would give
 * every AndroidViewModel the first test's Application), the app's Room database, WorkManager and AndroidX Startup's
 * record of what it initialised. Then the manifest's startup provider, which Android creates before the app's code
 * runs and which initialises WorkManager.
 */
class TestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Each pair names a private static of a library; a renamed field makes getDeclaredField
        // throw and every test fail at startup.
        for ((owner, name) in listOf(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance",
                at.sybetra.davdroid.model.AppDatabase::class.java to "instance", WorkManagerImpl::class.java to "sDelegatedInstance",
                WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance"))
            owner.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        // attachInfo runs the provider's onCreate, which runs the AndroidX Startup initializers
        // declared in the manifest, WorkManager's among them.
        InitializationProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.androidx-startup" })
    }
}

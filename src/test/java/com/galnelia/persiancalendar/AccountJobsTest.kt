/*
 * Robolectric tests for the account screens and CalDAV setup, checked against the test user's
 * server over WebDAV. Top-level helpers open MainActivity on a deep link, drive the login flow,
 * send raw WebDAV requests, create server calendars and read collections from the Room database on
 * a worker thread. Inside the class, small helpers find rows, menus, dialogs and edit texts. Each
 * test starts from login() or openMain, then checks the account manager, the database, the sync
 * requests and the server.
 */
package com.galnelia.persiancalendar

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import at.sybetra.davdroid.HttpClient
import at.sybetra.davdroid.model.AppDatabase
import at.sybetra.davdroid.model.Collection
import at.sybetra.davdroid.model.Credentials
import at.sybetra.davdroid.model.Service
import at.sybetra.davdroid.settings.AccountSettings
import at.sybetra.davdroid.setup.DavResourceFinder
import at.sybetra.davdroid.setup.LoginModel
import com.galnelia.persiancalendar.ui.MainActivity
import com.galnelia.persiancalendar.ui.account.DetectConfigurationFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.net.URI
import java.util.UUID
import kotlin.concurrent.thread

/** Opens MainActivity on a deep link, as the services' links do. */
fun openMain(link: String): MainActivity {
    // deviceCalendar() runs before the activity is built; setup() takes the activity through
    // create, start and resume before idle(100).
    deviceCalendar()
    return Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri(link))).setup().get()
        .also { idle(100) }
}


/**
 * The login as a user goes through it from toucacal://accounts/login: e-mail and password, detection, then
 * (when something is found and [create]) the account details' "create". Returns on the screen that follows.
 */
fun login(email: String = EMAIL, password: String = PASSWORD, create: Boolean = true): MainActivity {
    val activity = openMain("toucacal://accounts/login")
    activity.screen.findViewById<EditText>(R.id.account_email).setText(email)
    activity.screen.findViewById<EditText>(R.id.account_password).setText(password)
    // The button only enables once both fields are valid, so the texts must be set before the
    // click.
    activity.screen.findViewById<View>(R.id.button_add_account).performClick()
    val done = setOf(R.id.accountDetailsFragment, R.id.nothingDetectedFragment)
    // Detection ends on one of two screens: account details when a service was found, or
    // nothing-detected, as for a wrong password.
    waitFor { activity.nav.currentDestination?.id in done }
    // Without create, or when nothing was detected, the caller gets back the screen detection
    // stopped on.
    if (create && activity.nav.currentDestination?.id == R.id.accountDetailsFragment) {
        activity.screen.findViewById<View>(R.id.create_account).performClick()
        waitFor { activity.nav.currentDestination?.id == R.id.caldav }
    }
    return activity
}

/** A WebDAV request to the test user's Radicale ([path] under its home); returns the HTTP status and the body. */
fun dav(method: String, path: String, body: String? = null): Pair<Int, String> =
    HttpClient.create(Credentials(EMAIL, PASSWORD, null)).newCall(Request.Builder().url(homeUrl + path).method(method,
        body?.toRequestBody((if (method == "PUT") "text/calendar" else "application/xml").toMediaType())).build())
        .execute().use { it.code to it.body!!.string() }

/**
 * Home collection of the test user; the @ of the e-mail appears percent-encoded as %40.
 */
const val homeUrl = "https://mail.example.test/user%40example.test/"

/**
 * 201 Created is the expected reply; the display name is set to the same text as the collection
 * path.
 */
fun mkcalendar(name: String) = assertEquals(201, dav("MKCALENDAR", "$name/",
    "<C:mkcalendar xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\"><D:set><D:prop>" +
        "<D:displayname>$name</D:displayname></D:prop></D:set></C:mkcalendar>").first)

/** Runs [block] on a worker thread, as Room wants. */
fun <T> offMain(block: () -> T): T {
    // Result captures an exception thrown on the thread, so getOrThrow rethrows it on the caller.
    var result: Result<T>? = null
    // join waits for the thread to finish, which also makes its write to result visible here, so
    // the !! below never meets null.
    thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

fun calendars(account: String = EMAIL): List<Collection> = offMain {
    // The !! fails the test when the account has no CalDAV service in the database.
    AppDatabase.getInstance(app).run { collectionDao().getByService(serviceDao().getByAccountAndType(account, Service.TYPE_CALDAV)!!.id) }
}

/** Accounts list, login and detection, the account's calendars, account settings. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSyncFramework::class, ShadowAccountRename::class])
class AccountJobsTest {
    private val manager get() = AccountManager.get(app)
    private val account = Account(EMAIL, "com.arissystem.touca.calendar")

    private fun View.editText(): EditText = editTexts().first()

    /**
     * Depth-first walk of the view tree; editText() takes the first match and throws when there is
     * none.
     */
    private fun View.editTexts(): Sequence<EditText> =
        if (this is EditText) sequenceOf(this) else (this as? ViewGroup)?.children?.flatMap { it.editTexts() }.orEmpty()

    /**
     * Each check of done inside waitFor is preceded by idle(20).
     */
    private fun settle(done: () -> Boolean) = waitFor { idle(20); done() }

    /**
     * Looks only at the RecyclerView's attached children, so the row must be laid out on screen.
     */
    private fun RecyclerView.row(textId: Int, text: String): View? =
        children.firstOrNull { it.findViewById<TextView>(textId)?.text == text }

    private fun MainActivity.menu(id: Int) {
        // Triggers the toolbar item by id, as a tap would, without opening the overflow.
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        idle(20)
    }

    private fun confirm() {
        // Idling before lets the dialog appear, and idling after lets the click's work run.
        idle(20)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(20)
    }

    /** From the accounts list: taps the account, answers the prompt to turn on sync, waits for the calendars. */
    private fun MainActivity.openCalendars(name: String = EMAIL): RecyclerView {
        var list = screen.findViewById<RecyclerView>(R.id.list)
        settle { list.row(R.id.account_name, name) != null }
        // Read before the tap: with master sync off, opening the calendars asks to turn it on, and
        // that dialog must be confirmed.
        val prompt = !ContentResolver.getMasterSyncAutomatically()
        list.row(R.id.account_name, name)!!.performClick()
        settle { nav.currentDestination?.id == R.id.accountCalendars }
        if (prompt) confirm()
        // The calendars screen has its own list, so the view is looked up again after navigating.
        list = screen.findViewById(R.id.list)
        settle { list.row(R.id.title, "Work") != null }
        return list
    }

    /** Opens the overflow menu of a calendar's row and picks [item]. */
    private fun RecyclerView.overflow(title: String, item: Int) {
        row(R.id.title, title)!!.findViewById<View>(R.id.action_overflow).performClick()
        // The tap opens a PopupMenu, which Robolectric's shadow records as the latest one.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        idle(20)
    }

    @Test
    fun accountsListAddsListsOwnAccountsWithSyncStateAndSyncsAll() {
        val main = openMain("toucacal://accounts")
        assertEquals(View.VISIBLE, main.screen.findViewById<View>(R.id.empty).visibility)
        main.nav.navigate(R.id.accountCalendars) // no account to show: back to the list
        idle(20)
        assertEquals(R.id.caldav, main.nav.currentDestination?.id)
        main.menu(R.id.item_add_account)
        assertEquals(R.id.loginFragment, main.nav.currentDestination?.id)

        val other = Account("other@example.test", account.type)
        // Requested before the accounts exist, so this account shows a sync in progress and starts
        // with one request.
        ContentResolver.requestSync(other, CalendarContract.AUTHORITY, android.os.Bundle())
        manager.addAccountExplicitly(account, PASSWORD, null)
        manager.addAccountExplicitly(other, PASSWORD, null)
        // An account of another type, which the list must leave out.
        manager.addAccountExplicitly(Account("foreign@example.test", "com.example.other"), PASSWORD, null)
        main.nav.popBackStack()
        idle(20)
        val list = main.screen.findViewById<RecyclerView>(R.id.list)
        settle { list.childCount == 2 }
        assertNull(list.row(R.id.account_name, "foreign@example.test"))
        assertEquals(View.INVISIBLE, list.row(R.id.account_name, EMAIL)!!.findViewById<View>(R.id.progress).visibility)
        assertEquals(View.VISIBLE, list.row(R.id.account_name, other.name)!!.findViewById<View>(R.id.progress).visibility)
        assertFalse(main.screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_add_account).isVisible)
        main.menu(R.id.item_sync)
        // Sync-all adds one request to each account: 0 to 1 for this one, 1 to 2 for the other.
        assertEquals(1, syncRequests(account))
        assertEquals(2, syncRequests(other))
    }

    @Test
    fun loginDetectsTheServerAndCreatesTheAccount() {
        val main = login()
        assertEquals(listOf(account), manager.getAccountsByType(account.type).toList())
        assertEquals(PASSWORD, manager.getPassword(account))
        assertEquals(EMAIL, AccountSettings(app, account).credentials().userName)
        // A new account gets the default interval, and login asks for exactly one sync.
        assertEquals(AccountSettings.DEFAULT_SYNC_INTERVAL, AccountSettings(app, account).getSyncInterval())
        assertEquals(1, syncRequests(account))
        val db = AppDatabase.getInstance(app)
        val service = offMain { db.serviceDao().getByAccountAndType(EMAIL, Service.TYPE_CALDAV)!! }
        assertEquals(homeUrl, service.principal.toString())
        // The principal and its single home set both resolve to the user's home URL.
        assertEquals(listOf(homeUrl), offMain { db.homeSetDao().getByService(service.id) }.map { it.url.toString() })
        val personal = calendars().single { it.url.toString() == homeUrl + "personal/" }
        assertEquals("Personal", personal.displayName)
        assertEquals(0xFF4CAF50.toInt(), personal.color)
        // The personal calendar is synced, writable, deletable and holds events.
        assertTrue(personal.sync && personal.privWriteContent && personal.privUnbind && personal.supportsVEVENT == true)
        assertTrue(calendars().any { it.displayName == "Work" })
        // and the accounts list shows it
        val list = main.screen.findViewById<RecyclerView>(R.id.list)
        settle { list.row(R.id.account_name, EMAIL) != null }
    }

    @Test
    fun loginFormValidatesAndDetectionAimsAtTheMailHostOfTheDomain() {
        val main = openMain("toucacal://accounts/login")
        val email = main.screen.findViewById<EditText>(R.id.account_email)
        val password = main.screen.findViewById<EditText>(R.id.account_password)
        val button = main.screen.findViewById<View>(R.id.button_add_account)
        val layout = main.screen.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textinput_username)
        // Stays disabled until the e-mail is valid and the password non-empty; the error only
        // appears when the e-mail field loses focus.
        assertFalse(button.isEnabled)
        email.setText("user")
        password.setText("x")
        assertFalse(button.isEnabled)
        email.onFocusChangeListener.onFocusChange(email, false)
        assertEquals(app.getString(R.string.login_email_address_error), layout.error)
        email.setText(EMAIL)
        password.setText("")
        assertFalse(button.isEnabled)
        password.setText(PASSWORD)
        assertTrue(button.isEnabled)
        assertNull(layout.error)

        // Reflection reaches the private helper, so its parsing is checked without a network call.
        val domain = DetectConfigurationFragment::class.java.getDeclaredMethod("getDomainFromEmailAddress", String::class.java)
            .apply { isAccessible = true }
        val fragment = DetectConfigurationFragment()
        // Only the text after the last @ counts, and the host is that domain with a mail. prefix;
        // an empty or missing domain yields an empty string.
        assertEquals("https://mail.example.test", domain.invoke(fragment, "a@b@example.test"))
        assertEquals("", domain.invoke(fragment, "user@"))
        assertEquals("", domain.invoke(fragment, "user"))

        button.performClick()
        settle { main.nav.currentDestination?.id == R.id.accountDetailsFragment }
        val model = main.nav.currentBackStackEntry!!.arguments!!.getSerializable("loginmodel") as LoginModel
        // The login model carries the detected base URI to the details screen, whose account name
        // defaults to the e-mail.
        assertEquals(URI("https://mail.example.test"), model.baseURI)
        assertEquals(EMAIL, main.screen.findViewById<EditText>(R.id.accountName).text.toString().trim())
    }

    @Test
    fun detectionFindsNothingForAWrongPasswordNoDavServerOrNoHost() {
        val main = login(password = "wrong")
        assertEquals(R.id.nothingDetectedFragment, main.nav.currentDestination?.id)
        // Nothing detected means no account is created.
        assertEquals(0, manager.getAccountsByType(account.type).size)

        val finder = DavResourceFinder(Credentials(EMAIL, PASSWORD, null))
        // Each of the three bases, the empty one included, must yield neither a CalDAV nor a
        // CardDAV service.
        for (base in listOf("https://mdm.provider.example", "https://mail.nowhere.test", "")) {
            val found = finder.findInitialConfiguration(URI(base))
            assertNull(base, found.calDAV)
            assertNull(base, found.cardDAV)
        }
    }

    @Test
    fun accountCalendarsTogglesSyncAndReadOnlyShowsPropertiesAndSyncs() {
        val main = login()
        val list = main.openCalendars()
        // openCalendars confirmed the prompt, so master sync is on from here.
        assertTrue(ContentResolver.getMasterSyncAutomatically())
        assertEquals(EMAIL, main.screen.findViewById<Toolbar>(R.id.toolbar).title)
        // Cancels the pending sync so the count checked below reflects only the toggle.
        ContentResolver.cancelSync(account, CalendarContract.AUTHORITY)

        // Tapping a row flips that calendar's sync flag, in the database and in its checkbox, and
        // requests one sync.
        list.row(R.id.title, "Work")!!.performClick()
        settle { calendars().single { it.displayName == "Work" }.sync.not() }
        settle { list.row(R.id.title, "Work")!!.findViewById<android.widget.CheckBox>(R.id.sync).isChecked.not() }
        assertEquals(1, syncRequests(account))

        list.overflow("Personal", R.id.force_read_only)
        settle { calendars().single { it.displayName == "Personal" }.forceReadOnly }
        settle { list.row(R.id.title, "Personal")!!.findViewById<View>(R.id.read_only).visibility == View.VISIBLE }

        // The properties dialog's URL text is checked with settle rather than read at once.
        list.overflow("Personal", R.id.properties)
        val info = ShadowDialog.getLatestDialog()
        settle { info.findViewById<TextView>(R.id.url)?.text?.toString() == homeUrl + "personal/" }
        assertEquals("Personal", info.findViewById<TextView>(R.id.textview_collection_title).text.toString())
        info.dismiss()

        // Cancelled again so the menu's sync is counted alone.
        ContentResolver.cancelSync(account, CalendarContract.AUTHORITY)
        main.menu(R.id.action_sync)
        settle { syncRequests(account) == 1 }
    }

    @Test
    fun accountCalendarsRefreshesDeletesACollectionRenamesAndDeletesTheAccount() {
        val main = login()
        val list = main.openCalendars()
        // A random name keeps runs from clashing with calendars left on the server.
        val name = "tacc-" + UUID.randomUUID()
        mkcalendar(name)
        try {
            // The refresh is what brings the new server calendar into the list.
            main.menu(R.id.action_refresh_list)
            settle { list.row(R.id.title, name) != null }
            list.overflow(name, R.id.delete_collection)
            confirm()
            settle { calendars().none { it.displayName == name } }
            // A 404 from PROPFIND shows the delete reached the server, not just the database.
            assertEquals(404, dav("PROPFIND", "$name/").first)
        } finally {
            // Runs even when an assertion fails, so no test calendar is left behind.
            dav("DELETE", "$name/")
        }

        val renamed = Account("renamed@example.test", account.type)
        main.menu(R.id.action_rename_account)
        // The rename dialog's first edit text takes the new name.
        ShadowDialog.getLatestDialog().window!!.decorView.editText().setText(renamed.name)
        confirm()
        settle { main.nav.currentDestination?.id == R.id.caldav }
        assertEquals(listOf(renamed), manager.getAccountsByType(account.type).toList())
        // The database's service moves to the new account name, and the sync interval carries
        // over.
        settle { offMain { AppDatabase.getInstance(app).serviceDao().getByAccountAndType(renamed.name, Service.TYPE_CALDAV) } != null }
        assertEquals(AccountSettings.DEFAULT_SYNC_INTERVAL, AccountSettings(app, renamed).getSyncInterval())

        main.openCalendars(renamed.name)
        runRequestedSyncs()  // an account is not deleted while it syncs
        main.menu(R.id.action_delete_account)
        confirm()
        settle { main.nav.currentDestination?.id == R.id.caldav }
        assertEquals(0, manager.getAccountsByType(account.type).size)
    }

    @Test
    fun accountSettingsChangeTheSyncIntervalAndPassword() {
        val main = login()
        runRequestedSyncs()  // the one the login asked for; the periodic sync stays
        main.openCalendars()
        main.menu(R.id.action_account_settings)
        settle { main.nav.currentDestination?.id == R.id.accountSettingsFragmentParent }
        assertEquals("Accounts settings", main.screen.findViewById<Toolbar>(R.id.toolbar).title)
        val prefs = main.current.childFragmentManager
            .findFragmentById(R.id.account_settings) as PreferenceFragmentCompat
        val interval = prefs.findPreference<androidx.preference.ListPreference>("sync_interval")!!
        // A new account starts at four hours.
        assertEquals("Every 4 hours", interval.summary)

        interval.performClick()
        idle(20)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(null, 2, 2) }
        idle(20)
        assertEquals(3600L, AccountSettings(app, account).getSyncInterval())
        assertEquals("Every hour", interval.summary)

        prefs.findPreference<androidx.preference.EditTextPreference>("password")!!.performClick()
        idle(20)
        ShadowDialog.getLatestDialog().window!!.decorView.editText().setText("changed")
        confirm()
        // The new password reaches AccountManager while the user name stays the e-mail.
        assertEquals("changed", manager.getPassword(account))
        assertEquals(EMAIL, AccountSettings(app, account).credentials().userName)
    }
}

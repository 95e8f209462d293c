/*
 * Runs the single activity. It applies the saved theme, fills the drawer from the navigation graph
 * and keeps the drawer's selection in step with the destination shown. Each incoming intent, at
 * first creation or through onNewIntent, goes through route, which opens a screen or selects a
 * day. Afterwards the intent is replaced by a plain one: at once if the calendar is showing,
 * otherwise when navigation next returns to it. Fragments reach the drawer through
 * setupToolbarWithDrawer.
 */
package com.galnelia.persiancalendar.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.ActivityMainBinding
import com.galnelia.persiancalendar.ui.calendar.CalendarFragmentDirections
import com.galnelia.persiancalendar.ui.calendar.NavigationInterface
import com.galnelia.persiancalendar.ui.calendar.viewmodel.CalendarFragmentViewModel
import com.galnelia.persiancalendar.utils.askForCalendarPermission
import com.galnelia.persiancalendar.utils.calendarToCivilDate
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.getThemeFromName
import com.galnelia.persiancalendar.utils.getThemeFromPreference
import com.galnelia.persiancalendar.utils.hasNotPermission
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.util.addItems
import java.util.Calendar

/** Hosts the navigation graph under a drawer, and opens the deep links and calendar intents. */
class MainActivity : AppCompatActivity(), NavigationInterface {
    private lateinit var binding: ActivityMainBinding
    /**
     * Scoped to this activity, so fragments asking through activityViewModels get this same
     * instance; route writes the selected day into it.
     */
    private val calendarFragmentViewModel: CalendarFragmentViewModel by viewModels()
    private val navController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
    private val calendarDestinationId get() = navController.graph.startDestinationId

    /** Set once a routed intent led away from the calendar: the intent is dropped on the way back. */
    private var clearIntentOnCalendar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and before inflating, so the views are built with
        // the chosen theme.
        setTheme(getThemeFromName(getThemeFromPreference(this, getAppPrefs(this))))
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupDrawer()
        // This runs only on first creation. After recreate, as in restartActivity, state is
        // restored and neither the permission prompt nor routing runs again.
        if (savedInstanceState == null) {
            if (hasNotPermission(this)) askForCalendarPermission(this)
            route(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that a screen reading the activity's intent when it starts sees this one.
        setIntent(intent)
        route(intent)
    }

    /** The destination an action of the graph leads to. */
    private fun destinationOf(from: Int, action: Int) =
        navController.graph.findNode(from)?.getAction(action)?.destinationId

    private fun setupDrawer() {
        // Each pair is a destination id and a label. A null id, as when the calendar node has no
        // settings action, drops its item through mapNotNull.
        val items = listOf(
            calendarDestinationId to R.string.core_calendar,
            R.id.caldav to R.string.account_title,
            destinationOf(calendarDestinationId, R.id.navigate_to_settings) to R.string.core_settings,
            R.id.about to R.string.about
        ).mapNotNull { (id, name) ->
            id?.let { PrimaryDrawerItem().apply { identifier = it.toLong(); nameRes = name } }
        }
        binding.navigation.addItems(*items.toTypedArray())
        // The calendar item pops back to the calendar. Any other item pops everything above the
        // calendar and opens its destination, with launchSingleTop keeping a second copy off the
        // top.
        binding.navigation.onDrawerItemClickListener = { _, item, _ ->
            val id = item.identifier.toInt()
            if (id == calendarDestinationId) navController.popBackStack(calendarDestinationId, false)
            else navController.navigate(id, null, navOptions { popUpTo(calendarDestinationId) {}; launchSingleTop = true })
            binding.drawer.closeDrawers()
            true
        }
        // Every destination change marks its drawer item. setSelection gets false so the click
        // listener doesn't fire and navigate again.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.navigation.setSelection(destination.id.toLong(), false)
            // Back on the calendar after a routed intent led elsewhere, so the intent is replaced
            // now and is not routed again.
            if (destination.id == calendarDestinationId && clearIntentOnCalendar) {
                clearIntentOnCalendar = false
                intent = Intent(this, MainActivity::class.java)
            }
        }
    }

    /**
     * toucacal://permission, toucacal://accounts/login, toucacal://accounts/calendars, a link with
     * ?uid=<iCal UID> (the event), a link whose last query value is epoch millis (that day), and
     * ACTION_INSERT / ACTION_EDIT / ACTION_VIEW of an .ics (a new event).
     */
    private fun route(intent: Intent) {
        val data = intent.data
        val toucacal = data?.scheme == "toucacal"
        // The text after the last '=' of the query, read as a number. For ?t=86400000 this is
        // 86400000; for ?t=abc or no query it is null.
        val day = data?.query?.substringAfterLast("=")?.toLongOrNull()
        // A null id, as when the graph lacks the action, opens nothing.
        val navigateTo = { id: Int?, args: Bundle? ->
            id?.let { navController.navigate(it, args, navOptions { launchSingleTop = true }) }
        }
        when {
            toucacal && data?.host == "permission" -> askForCalendarPermission(this)
            // The path /login opens the login screen through the account list's action; any other
            // path opens the account list.
            toucacal && data?.host == "accounts" -> navigateTo(
                if (data.path == "/login") destinationOf(R.id.caldav, R.id.action_caldav_to_loginFragment)
                else R.id.caldav, null
            )
            // isHierarchical is checked first because getQueryParameter throws on an opaque URI. A
            // link with uid comes before day, so it opens the event even when the uid is numeric.
            data?.isHierarchical == true && data.getQueryParameter("uid") != null ->
                navigateTo(R.id.eventInfo, bundleOf("eventId" to -1L))
            // This case only selects the day. The millis pass through a Calendar in the default
            // time zone to a civil date and its JDN; nothing is navigated.
            day != null -> calendarFragmentViewModel.selectedJdn.value =
                calendarToCivilDate(Calendar.getInstance().apply { timeInMillis = day }).toJdn()
            // A VIEW counts only when it carries data not in the app's own scheme; INSERT and EDIT
            // count with or without data.
            intent.action == Intent.ACTION_INSERT || intent.action == Intent.ACTION_EDIT ||
                    (intent.action == Intent.ACTION_VIEW && data != null && !toucacal) -> navigateTo(
                destinationOf(calendarDestinationId, R.id.action_calendar_to_addEventFragment),
                CalendarFragmentDirections.actionCalendarToAddEventFragment().arguments
            )
            else -> return
        }
        // The screens opened read the intent when they start; elsewhere it must not be read again.
        if (navController.currentDestination?.id == calendarDestinationId) setIntent(Intent(this, MainActivity::class.java))
        else clearIntentOnCalendar = true
    }

    /**
     * Each call makes a toggle for that toolbar and removes it from the drawer when the view's
     * lifecycle is destroyed, so recreated views don't pile up listeners.
     */
    override fun setupToolbarWithDrawer(viewLifecycleOwner: LifecycleOwner, toolbar: Toolbar) {
        val toggle = ActionBarDrawerToggle(
            this, binding.drawer, toolbar, R.string.core_open_drawer, R.string.core_close_drawer
        )
        binding.drawer.addDrawerListener(toggle)
        toggle.syncState()
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) binding.drawer.removeDrawerListener(toggle)
        })
    }

    override fun restartActivity() = recreate()
}

/*
 * Shared app helpers: cached preferences and the settings read from them, locale and theme choice,
 * the calendar permission check, and the colours and styles for week-view events. getAppPrefs
 * stores the preferences it returns in storedPrefs. Context-free properties such as
 * isShowDeviceCalendarEvents therefore only see stored values after some earlier call has passed a
 * context. The other helpers stand alone.
 */
package com.galnelia.persiancalendar.utils

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.provider.CalendarContract.Attendees
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.graphics.ColorUtils
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import at.sybetra.davdroid.settings.AccountSettings
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.ui.events.model.WeekViewEvent
import com.galnelia.persiancalendar.ui.sync.CalendarPermissionActivity
import java.util.Locale

private const val SHOW_DEVICE_CALENDAR_EVENTS = "showDeviceCalendarEvents"

/** The last preferences handed out, so that context-free properties (mainCalendar, …) can read them. */
internal var storedPrefs: SharedPreferences? = null

/**
 * Every call refreshes storedPrefs as a side effect.
 */
fun getAppPrefs(context: Context): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(context).also { storedPrefs = it }

/** The device's language code ("fa", "en", …); the app follows it. */
val language: String
    get() = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.language ?: "en"

fun applyAppLanguage(context: Context) = applyLocale(context, language)

object LocaleHelper {
    fun setLocaleForService(context: Context, language: String) = applyLocale(context, language)
}

private fun applyLocale(context: Context, language: String) {
    val locale = Locale(language)
    // Sets the JVM default too, so Locale-dependent formatting elsewhere follows the same
    // language.
    Locale.setDefault(locale)
    val resources = context.resources
    // Works on a copy of the current configuration, so only the locale changes.
    val config = Configuration(resources.configuration).apply { setLocale(locale) }
    @Suppress("DEPRECATION")
    resources.updateConfiguration(config, resources.displayMetrics)
}

/** The e-mail of the app's signed-in account, "" without one. */
fun getEmail(context: Context): String =
    AccountManager.get(context).getAccountsByType(context.getString(R.string.account_type))
        .firstOrNull()?.let { AccountSettings(context, it).credentials().userName ?: it.name } ?: ""

/** "SystemDefault" follows the system's night mode, so it reads as "DarkTheme" at night. */
fun getThemeFromPreference(context: Context, prefs: SharedPreferences): String {
    val theme = prefs.getString("Theme", null) ?: "SystemDefault"
    // The infix and binds tighter than ==, so uiMode is masked to its night bits and then compared
    // with UI_MODE_NIGHT_YES.
    val night = context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    // Any other stored name passes through unchanged, even at night.
    return if (theme == "SystemDefault" && night) "DarkTheme" else theme
}

/**
 * Unknown names, including "SystemDefault" by day, fall back to AppTheme.
 */
fun getThemeFromName(name: String): Int = when (name) {
    "DarkTheme" -> R.style.DarkTheme
    "BlueTheme" -> R.style.BlueTheme
    "ClassicTheme" -> R.style.ClassicTheme
    else -> R.style.AppTheme
}

/**
 * Defaults to true when the key is missing or no preferences have been stored yet.
 */
val isShowDeviceCalendarEvents: Boolean
    get() = storedPrefs?.getBoolean(SHOW_DEVICE_CALENDAR_EVENTS, true) ?: true

fun toggleShowDeviceCalendarOnPreference(context: Context, enabled: Boolean) =
    getAppPrefs(context).edit { putBoolean(SHOW_DEVICE_CALENDAR_EVENTS, enabled) }

/** Opens the calendar permission prompt; it lives in its own activity, so the caller is released at once. */
fun askForCalendarPermission(activity: Activity, onDialogClose: (Boolean) -> Unit = {}) {
    activity.startActivity(Intent(activity, CalendarPermissionActivity::class.java))
    // The callback always gets false at once, not the outcome of the prompt.
    onDialogClose(false)
}

internal fun hasReadCalendarPermission(context: Context) = ContextCompat.checkSelfPermission(
    context, Manifest.permission.READ_CALENDAR
) == PackageManager.PERMISSION_GRANTED

fun Toolbar.setupUpNavigation() {
    // Progress 1 draws the drawable in its back-arrow form instead of the drawer icon.
    navigationIcon = DrawerArrowDrawable(context).apply { progress = 1f }
    setNavigationOnClickListener { findNavController().navigateUp() }
}

/** Hides the keyboard and moves the focus to the given view. */
fun focusOn(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
    view.requestFocus()
}

/**
 * A function value, so callers can pass it straight in as an error callback.
 */
val logException: (Throwable) -> Unit = { Log.e("PersianCalendar", "Handled exception", it) }

/**
 * Holds whether a dialog is showing; being a ViewModel, it outlives configuration changes of its
 * owner.
 */
class AlertDialogViewModel : ViewModel() {
    val isDialogShown = MutableLiveData(false)

    /**
     * postValue may be called off the main thread; observers get the value later on the main
     * thread, and of quick successive posts only the last is delivered.
     */
    fun updateData(value: Boolean) = isDialogShown.postValue(value)
}

/**
 * (background, font colour, stroke width dimen). Events still waiting for the user's answer are
 * drawn as an outline in their colour.
 */
fun getCalendarEventStyles(event: WeekViewEvent): Triple<Int, Int, Int> =
    when (event.selfAttendeeStatus) {
        // Invited and tentative answers give a white fill with text in the event colour and a
        // stroke; every other status, including none, gives a solid fill.
        Attendees.ATTENDEE_STATUS_INVITED, Attendees.ATTENDEE_STATUS_TENTATIVE ->
            Triple(Color.WHITE, event.color, R.dimen.core_event_stroke_width)
        else -> Triple(event.color, getTextColorByEventBackground(event.color), R.dimen.core_event_no_stroke)
    }

/**
 * Alpha 0xAA of 255 leaves the colour about two-thirds opaque.
 */
fun getTransparentColor(color: Int): Int = ColorUtils.setAlphaComponent(color, 0xAA)

fun getTextColorByEventBackground(color: Int): Int =
    if (ColorUtils.calculateLuminance(color or 0xFF000000.toInt()) > 0.5) Color.BLACK else Color.WHITE

/**
 * Index i holds the icon for day i + 1; getDayIconResource subtracts one, so a number outside
 * 1..31 throws an index exception.
 */
private val dayIcons = intArrayOf(
    R.drawable.core_day_1, R.drawable.core_day_2, R.drawable.core_day_3, R.drawable.core_day_4,
    R.drawable.core_day_5, R.drawable.core_day_6, R.drawable.core_day_7, R.drawable.core_day_8,
    R.drawable.core_day_9, R.drawable.core_day_10, R.drawable.core_day_11, R.drawable.core_day_12,
    R.drawable.core_day_13, R.drawable.core_day_14, R.drawable.core_day_15, R.drawable.core_day_16,
    R.drawable.core_day_17, R.drawable.core_day_18, R.drawable.core_day_19, R.drawable.core_day_20,
    R.drawable.core_day_21, R.drawable.core_day_22, R.drawable.core_day_23, R.drawable.core_day_24,
    R.drawable.core_day_25, R.drawable.core_day_26, R.drawable.core_day_27, R.drawable.core_day_28,
    R.drawable.core_day_29, R.drawable.core_day_30, R.drawable.core_day_31
)

/** The icon showing this day-of-month number (1..31). */
fun Int.getDayIconResource(): Int = dayIcons[this - 1]

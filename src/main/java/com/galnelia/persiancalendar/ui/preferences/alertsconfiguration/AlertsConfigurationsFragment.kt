/*
 * Builds the alert settings screen from an XML resource and keeps the chosen values, their
 * summaries and the alarm ringtone in step with what the user picks. Android O and later show a
 * notification-channel entry; older versions instead get an alerts checkbox, a vibrate switch
 * (dropped on devices without a vibrator) and a ringtone picker. List and switch changes pass
 * through onPreferenceChange, which writes the value itself and refreshes the summary, while the
 * popup switch may first send the user to the MIUI permission editor. A shared-preference listener
 * is active only between onStart and onStop. It flags data for backup and broadcasts to
 * AlertReceiver when the alerts key changes.
 */
package com.galnelia.persiancalendar.ui.preferences.alertsconfiguration

import android.app.backup.BackupManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.alerts.AlertReceiver
import com.galnelia.persiancalendar.alerts.AlertUtils
import com.galnelia.persiancalendar.ui.events.utils.EventViewUtils

class AlertsConfigurationsFragment :
        PreferenceFragmentCompat(),
        Preference.OnPreferenceChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These fields are filled in onCreate. alertPref, vibratePref and ringtonePref are assigned
     * only below Android O, and notificationPref only on O and later, so reading the wrong group
     * on a given version throws.
     */
    private lateinit var snoozeDelayPref: ListPreference
    private lateinit var defaultReminderPref: ListPreference
    private lateinit var alertPref: CheckBoxPreference
    private lateinit var popupPref: SwitchPreference
    private lateinit var vibratePref: SwitchPreference
    private lateinit var ringtonePref: Preference
    private lateinit var notificationPref: Preference
    private lateinit var quickResponse: Preference
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_alerts)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs onCreatePreferences, so preferenceScreen and the lookups below are
        // only usable after this call.
        super.onCreate(savedInstanceState)

        // The current ringtone is copied into this named preference file below Android O,
        // alongside the value AlertUtils keeps.
        val sharedPreferences = requireContext().getSharedPreferences("com.android.calendar_preferences", Context.MODE_PRIVATE)

        snoozeDelayPref = preferenceScreen.findPreference("preferences_default_snooze_delay")!!
        defaultReminderPref = preferenceScreen.findPreference(KEY_DEFAULT_REMINDER)!!
        popupPref = preferenceScreen.findPreference("preferences_alerts_popup")!!

        quickResponse = preferenceScreen.findPreference("preferences_quick_responses")!!
        // entry is the label that matches the stored value; if the value matches no entry it is
        // null and the summary is cleared.
        defaultReminderPref.summary = defaultReminderPref.entry
        snoozeDelayPref.summary = snoozeDelayPref.entry
        quickResponse.setOnPreferenceClickListener {
            Navigation.findNavController(requireView()).navigate(R.id.quickResponsesSettingsFragment)
            true
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationPref = preferenceScreen.findPreference(KEY_NOTIFICATION)!!
        } else {
            alertPref = preferenceScreen.findPreference("preferences_alerts")!!
            vibratePref = preferenceScreen.findPreference("preferences_alerts_vibrate")!!
            val vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // If there is no vibrator, the switch leaves the screen but vibratePref stays
            // assigned, because setPreferenceListeners still uses it below Android O.
            if (!vibrator.hasVibrator())
            {
                val alertCategory = preferenceScreen.findPreference<PreferenceCategory>(KEY_ALERTS_CATEGORY)!!
                alertCategory.removePreference(vibratePref)
            }

            ringtonePref = preferenceScreen.findPreference("preferences_alerts_ringtone")!!
            // Store the current ringtone value in the calendar preferences
            val ringtone = AlertUtils.getRingtonePreference(activity)
            sharedPreferences.edit().putString("preferences_alerts_ringtone", ringtone)
                    .apply()
            // A blank or unresolvable ringtone URI gives a null title, which is shown as an empty
            // summary.
            ringtonePref.summary = getRingtoneTitleFromUri(
                    requireActivity(),
                    ringtone
            ) ?: ""
        }
        buildSnoozeDelayEntries()
    }

    private fun getRingtoneTitleFromUri(context: Context, uri: String): String? {
        // An empty URI string means silent, as stored by onActivityResult, so there is no title to
        // show.
        if (TextUtils.isEmpty(uri))
            return null
        val ringtone = RingtoneManager.getRingtone(activity, Uri.parse(uri))
        return ringtone?.getTitle(context)
    }

    override fun onStart() {
        super.onStart()
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        // Listeners are reattached on every start, so onPreferenceChange sees changes made after
        // the screen returns to view.
        setPreferenceListeners(this)
    }

    override fun onStop() {
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onStop()
    }

    private fun setPreferenceListeners(listener: Preference.OnPreferenceChangeListener) {
        snoozeDelayPref.onPreferenceChangeListener = listener
        defaultReminderPref.onPreferenceChangeListener = listener
        popupPref.onPreferenceChangeListener = listener
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            vibratePref.onPreferenceChangeListener = listener
    }

    /**
     * Returning false stops the framework from saving the value, so every branch that returns
     * false must save it itself, by setting value or isChecked. Returning true lets the framework
     * save the new value as usual.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (preference == vibratePref) {
                vibratePref.isChecked = newValue as Boolean
                return true
            }
        }
        if (preference == defaultReminderPref) {
            defaultReminderPref.value = newValue as String
            defaultReminderPref.summary = defaultReminderPref.entry
        } else if (preference == snoozeDelayPref) {
            snoozeDelayPref.value = newValue as String
            snoozeDelayPref.summary = snoozeDelayPref.entry
        } else if (preference == popupPref) {
            val intent = intentMiui()

            // The dialog appears only when turning the popup on and the MIUI editor exists on this
            // device. Otherwise the switch is set directly.
            if (intent.resolveActivityInfo(
                            requireActivity().packageManager,
                            0
                    ) != null && newValue == true
            ) {
                // The switch stays off here, and it is checked only if the user presses OK in the
                // dialog.
                showDialog(intent)
            } else {
                // newValue can only be false on this path when the MIUI editor exists, but it can
                // be either value when the editor is missing.
                popupPref.isChecked = newValue as Boolean
            }
        } else {
            return true
        }
        return false
    }

    // Opens the MIUI permission editor for this app
    private fun intentMiui(): Intent {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
        )
        intent.putExtra("extra_pkgname", requireActivity().packageName)
        return intent
    }

    private fun showDialog(intent: Intent) {
        val alertDialog = AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.active_popup_dialog_title))
                .setMessage(getString(R.string.active_popup_dialog_message))
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    popupPref.isChecked = true
                    startActivity(intent)
                }.create()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * Each entry value is parsed as an integer, and its label comes from EventViewUtils. For
     * example, value "5" is turned into the label for 5 through constructReminderLabel(activity,
     * 5, false). A value that is not a number throws NumberFormatException when the fragment is
     * created.
     */
    private fun buildSnoozeDelayEntries() {
        val entryValues = snoozeDelayPref.entryValues
        val entries = arrayOfNulls<CharSequence>(entryValues.size)
        for (i in entries.indices) {
            entries[i] = EventViewUtils.constructReminderLabel(
                    requireActivity(),
                    Integer.parseInt(entryValues[i].toString()),
                    false
            )
        }
        // The labels replace the entries in the same order, so each label still lines up with its
        // stored value.
        snoozeDelayPref.entries = entries
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes can arrive while the fragment is detached, and nothing is done then.
        val activity = activity ?: return
        // Any key change flags the app's data for backup.
        BackupManager.dataChanged(activity.packageName)
        if (key == "preferences_alerts") {
            val i = Intent()
            i.setClass(activity, AlertReceiver::class.java)
            // The alerts checkbox already holds its new state when this listener runs, so checked
            // sends ACTION_REMOVE_OLD_REMINDERS and unchecked sends ACTION_EVENT_REMINDER_APP.
            if (alertPref.isChecked) {
                i.action = AlertReceiver.ACTION_REMOVE_OLD_REMINDERS
            } else {
                i.action = AlertReceiver.ACTION_EVENT_REMINDER_APP
            }
            activity.sendBroadcast(i)
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        // The ringtone and notification entries open system screens instead of using the default
        // click handling.
        if (key == "preferences_alerts_ringtone") {
            showRingtoneManager()
            return true
        } else if (key == KEY_NOTIFICATION) {
            showNotificationChannel()
            return true
        }
        return super.onPreferenceTreeClick(preference)
    }

    private fun showNotificationChannel() {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        // The settings page opens for the one channel AlertReceiver posts on, in this app's
        // package.
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, AlertReceiver.CHANNEL_ID)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
        startActivity(intent)
    }

    private fun showRingtoneManager() {
        val ringtonePickerIntent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        ringtonePickerIntent.putExtra(
                RingtoneManager.EXTRA_RINGTONE_TYPE,
                RingtoneManager.TYPE_NOTIFICATION
        )
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
        ringtonePickerIntent.putExtra(
                RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                Settings.System.DEFAULT_NOTIFICATION_URI
        )

        // The picker's checkmark has three cases. A null preference marks the default notification
        // sound, an empty string marks silent (a null existing URI), and any other value is parsed
        // as the current ringtone.
        val ringtoneUri = AlertUtils.getRingtonePreference(activity)
        if (ringtoneUri != null) {
            if (ringtoneUri.isEmpty()) {
                ringtonePickerIntent.putExtra(
                        RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                        null as Uri?
                )
            } else {
                ringtonePickerIntent.putExtra(
                        RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                        Uri.parse(ringtoneUri)
                )
            }
        } else {
            ringtonePickerIntent.putExtra(
                    RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    Settings.System.DEFAULT_NOTIFICATION_URI
            )
        }
        // The picker result comes back to onActivityResult under this request code.
        startActivityForResult(ringtonePickerIntent, REQUEST_CODE_ALERT_RINGTONE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked. A cancelled picker normally returns no data, so nothing is
        // saved, but any returned data is saved.
        if (requestCode == REQUEST_CODE_ALERT_RINGTONE && data != null) {
            val ringtone = data.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            // A null pick (silent) is stored as an empty string, the same value
            // showRingtoneManager reads back as silent.
            val ringtoneUri = ringtone?.toString() ?: ""
            AlertUtils.setRingtonePreference(
                    activity,
                    ringtoneUri
            )
            ringtonePref.summary = getRingtoneTitleFromUri(
                    requireActivity(),
                    ringtoneUri
            ) ?: ""
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        /**
         * This is the request code for the ringtone picker, matched in onActivityResult.
         */
        const val REQUEST_CODE_ALERT_RINGTONE = 42

        const val KEY_DEFAULT_REMINDER = "preferences_default_reminder"
        const val KEY_ALERTS_CATEGORY = "preferences_alerts_category"
        const val KEY_NOTIFICATION = "preferences_notification"
    }
}

/*
 * Builds a two-item settings screen in code for the account passed under account_settings. Neither
 * item is stored in shared preferences; each change is written straight to that account's
 * settings.
 */
package com.galnelia.persiancalendar.ui.account

import android.accounts.Account
import android.os.Bundle
import android.text.InputType
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import at.sybetra.davdroid.settings.AccountSettings
import com.galnelia.persiancalendar.R

/** The account's password and calendar sync interval, kept in the account itself (not in preferences). */
class AccountSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()
        val settings = AccountSettings(context, requireArguments().getParcelable<Account>("account_settings")!!)
        preferenceScreen = preferenceManager.createPreferenceScreen(context).apply {
            addPreference(EditTextPreference(context).apply {
                key = "password"
                isPersistent = false
                setTitle(R.string.accounts_settings_password)
                setSummary(R.string.accounts_settings_password_summary)
                setOnBindEditTextListener {
                    // Masks the typed text as a password.
                    it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Keeps the stored user name and replaces only the password. Returning false
                // leaves the preference without the new value, so the password is kept only in the
                // account.
                setOnPreferenceChangeListener { _, newValue ->
                    settings.credentials(settings.credentials().copy(password = newValue as String))
                    false
                }
            })
            addPreference(ListPreference(context).apply {
                key = "sync_interval"
                isPersistent = false
                setTitle(R.string.accounts_settings_sync_interval)
                setDialogTitle(R.string.accounts_settings_sync_interval)
                setEntries(R.array.accounts_sync_interval_names)
                setEntryValues(R.array.accounts_sync_interval_seconds)
                // Seeded from the account and turned into a string to match the seconds listed in
                // the entry values.
                value = settings.getSyncInterval().toString()
                summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
                setOnPreferenceChangeListener { _, newValue ->
                    settings.setSyncInterval((newValue as String).toLong())
                    // Returning true lets the preference take the value, so the summary shows the
                    // newly chosen entry.
                    true
                }
            })
        }
    }
}

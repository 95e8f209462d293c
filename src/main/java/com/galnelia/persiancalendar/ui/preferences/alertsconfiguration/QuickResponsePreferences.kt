/*
 * Builds a settings screen with one editable text preference for each entry of
 * events_quick_responses, and getResponses reads the responses back. Both sides derive the key
 * from the entry's index. The array text is the default until the user edits it.
 */
package com.galnelia.persiancalendar.ui.preferences.alertsconfiguration

import android.content.Context
import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.utils.getAppPrefs

/** The quick responses offered when emailing an event's guests, each editable. */
class QuickResponsePreferences : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        preferenceScreen = preferenceManager.createPreferenceScreen(context).apply {
            context.resources.getStringArray(R.array.events_quick_responses).forEachIndexed { i, text ->
                addPreference(EditTextPreference(context).apply {
                    // Entry i is stored under KEY_PREFIX + i, the same key getResponses reads, so
                    // a saved edit follows its array position.
                    key = KEY_PREFIX + i
                    setDefaultValue(text)
                    dialogTitle = context.getString(R.string.quick_response_settings)
                    summaryProvider = EditTextPreference.SimpleSummaryProvider.getInstance()
                })
            }
        }
    }

    companion object {
        private const val KEY_PREFIX = "preferences_quick_response_"

        /**
         * Returns the array in order, with each entry replaced by its saved edit when one exists.
         */
        fun getResponses(context: Context): List<String> {
            val prefs = getAppPrefs(context)
            return context.resources.getStringArray(R.array.events_quick_responses)
                .mapIndexed { i, text -> prefs.getString(KEY_PREFIX + i, text) ?: text }
        }
    }
}

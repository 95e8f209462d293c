/*
 * Sets up one home-screen age widget before the host places it. The activity reads the widget id
 * from the launching intent, shows AgeWidgetPreferences for the date and colours, and edits the
 * title itself. Each setting's key ends with the widget id, so several widgets keep separate
 * settings. The date is saved as soon as it is picked, but the title is saved only when the add
 * button is pressed, which also redraws the widget and reports RESULT_OK.
 */
package com.galnelia.persiancalendar

import android.app.DatePickerDialog
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.galnelia.persiancalendar.databinding.ActivityAgeWidgetConfigureBinding
import com.galnelia.persiancalendar.utils.getAppPrefs
import java.util.Calendar
import java.util.Date

/**
 * Configures an age widget: its date, title and colours, stored under keys ending with the widget id.
 */
class AgeWidgetConfigureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaving without "add widget" tells the host not to place the widget.
        setResult(RESULT_CANCELED)
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // With no widget id there is nothing to configure, and the result stays RESULT_CANCELED.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return finish()
        val binding = ActivityAgeWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the fragment, so it is added only on the
        // first creation.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(
            R.id.preference_fragment_holder,
            AgeWidgetPreferences().apply { arguments = bundleOf(AppWidgetManager.EXTRA_APPWIDGET_ID to appWidgetId) }
        ).commit()
        val prefs = getAppPrefs(this)
        binding.editWidgetTitle.setText(prefs.getString("TitleForAgeWidget$appWidgetId", ""))
        binding.addWidgetButton.setOnClickListener {
            // Saved before updateAgeWidget so that the redraw reads the new title.
            prefs.edit { putString("TitleForAgeWidget$appWidgetId", binding.editWidgetTitle.text.toString()) }
            updateAgeWidget(this, AppWidgetManager.getInstance(this), appWidgetId)
            // The host expects the widget id back in the result before it places the widget.
            setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
            finish()
        }
    }
}

class AgeWidgetPreferences : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set by the activity through bundleOf; all keys below end with it.
        val id = requireArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
        val context = preferenceManager.context
        val prefs = getAppPrefs(context)
        preferenceScreen = preferenceManager.createPreferenceScreen(context).apply {
            addPreference(Preference(context).apply {
                val dateKey = "SelectedDateForAgeWidget$id"
                fun showDate(millis: Long) {
                    // 0 means no date has been picked yet, so no summary is shown.
                    summary = if (millis == 0L) null else DateFormat.getDateFormat(context).format(Date(millis))
                }
                setTitle(R.string.age_widget_date)
                showDate(prefs.getLong(dateKey, 0L))
                setOnPreferenceClickListener {
                    // The picker opens on today's date, not on the stored one.
                    val date = Calendar.getInstance()
                    DatePickerDialog(context, { _, year, month, day ->
                        date.set(year, month, day, 0, 0, 0)
                        prefs.edit { putLong(dateKey, date.timeInMillis) }
                        showDate(date.timeInMillis)
                    }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
                    true
                }
            })
            // The defaults are the ones updateAgeWidget falls back to.
            for ((colorKey, titleRes, default) in listOf(
                Triple("SelectedWidgetTextColor$id", R.string.age_widget_text_color, "#ffffffff"),
                Triple("SelectedWidgetBackgroundColor$id", R.string.age_widget_background_color, "#00000000")
            )) addPreference(ListPreference(context).apply {
                key = colorKey
                setTitle(titleRes)
                setEntries(R.array.age_widget_color_names)
                setEntryValues(R.array.age_widget_color_values)
                // Used until the user picks a colour.
                setDefaultValue(default)
                summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            })
        }
    }
}

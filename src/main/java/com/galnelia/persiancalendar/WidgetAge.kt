/*
 * Renders one age widget: reads that widget's saved date, title and colours from preferences keyed
 * by its id, fills a widget_age RemoteViews and hands it to the AppWidgetManager.
 */
package com.galnelia.persiancalendar

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import com.galnelia.persiancalendar.utils.applyAppLanguage
import com.galnelia.persiancalendar.utils.calculateDaysDifference
import com.galnelia.persiancalendar.utils.getAppPrefs

fun updateAgeWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    applyAppLanguage(context)

    val prefs = getAppPrefs(context)
    // Reads 0L when no date was saved for this id.
    val selectedDate = prefs.getLong("SelectedDateForAgeWidget" + appWidgetId, 0L)

    val rv = RemoteViews(context.packageName, R.layout.widget_age)
    val result = calculateDaysDifference(selectedDate, context.getString(R.string.age_widget_placeholder))
    rv.setTextViewText(R.id.textview_age_widget, result)

    val selectedTextColor = prefs.getString("SelectedWidgetTextColor" + appWidgetId,
        "#ffffffff")
    val selectedBackgroundColor = prefs.getString("SelectedWidgetBackgroundColor" + appWidgetId,
        "#00000000")
    val title = prefs.getString("TitleForAgeWidget" + appWidgetId, "")

    // An empty or missing title hides the title view, so its colour is left unset.
    if (title.isNullOrEmpty())
    {
        rv.setInt(R.id.textview_age_widget_title, "setVisibility", View.GONE)
    }
    else
    {
        rv.setTextViewText(R.id.textview_age_widget_title, title)
        rv.setTextColor(R.id.textview_age_widget_title, Color.parseColor(selectedTextColor))
    }

    rv.setTextColor(R.id.textview_age_widget, Color.parseColor(selectedTextColor))
    // Stored colours default to opaque white text on a fully transparent background;
    // Color.parseColor throws on a malformed string.
    rv.setInt(R.id.age_widget_root, "setBackgroundColor", Color.parseColor(selectedBackgroundColor))

    appWidgetManager.updateAppWidget(appWidgetId, rv)
}

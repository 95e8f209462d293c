/*
 * Every broadcast reaching a subclass, whatever its action, starts the service or worker and then
 * calls update; super.onReceive is skipped, so callbacks such as onUpdate never run.
 */
package com.galnelia.persiancalendar

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.galnelia.persiancalendar.utils.startEitherServiceOrWorker
import com.galnelia.persiancalendar.utils.update

abstract class WidgetProvider : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null)
            return
        startEitherServiceOrWorker(context)
        update(context, false)
    }
}

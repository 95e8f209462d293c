/*
 * Serialises widget updates in Robolectric's AppWidgetManager shadow by holding one lock around
 * each updateAppWidget call.
 */
package com.galnelia.persiancalendar;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Android's AppWidgetManager takes updates from any thread and hands them to the widget host; Robolectric's applies
 * them to the widget's views on the caller's thread. So the updates of UpdateWorker (on a coroutine thread) and of the
 * main thread are applied one at a time, as the host would.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetUpdates extends ShadowAppWidgetManager {
    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        // The lock is the class object, so updates from every instance and thread wait for each
        // other; the shadow's other methods take no lock.
        synchronized (ShadowWidgetUpdates.class) {
            super.updateAppWidget(appWidgetId, views);
        }
    }
}

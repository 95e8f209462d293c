/*
 * Provides a Quick Settings tile that shows today's date in the main calendar and opens the app
 * when tapped. onStartListening refreshes the icon, label and description each time the tile
 * starts listening. Both callbacks pass any exception to logException instead of letting it
 * escape.
 */
package com.galnelia.persiancalendar.service

import android.content.Intent
import android.graphics.drawable.Icon
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import com.galnelia.persiancalendar.ui.MainActivity
import com.galnelia.persiancalendar.utils.getDayIconResource
import com.galnelia.persiancalendar.utils.getTodayOfCalendar
import com.galnelia.persiancalendar.utils.logException
import com.galnelia.persiancalendar.utils.getMonthName
import com.galnelia.persiancalendar.utils.getWeekDayName
import com.galnelia.persiancalendar.utils.mainCalendar

class PersianCalendarTileService : TileService() {

    override fun onClick() {
        runCatching {
            // NEW_TASK is needed because the activity is started from a service context.
            // startActivityAndCollapse also closes the panel.
            val intent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityAndCollapse(intent)
        }.onFailure(logException)
    }

    override fun onStartListening() {
        runCatching {
            val today = mainCalendar.getTodayOfCalendar()
            // When qsTile is null, nothing is updated. updateTile is what makes the changes
            // visible.
            qsTile?.let {
                it.icon = Icon.createWithResource(this, today.dayOfMonth.getDayIconResource())
                it.label = getWeekDayName(today)
                it.contentDescription = getMonthName(today)
                it.state = Tile.STATE_ACTIVE
                it.updateTile()
            }
        }.onFailure(logException)
    }
}

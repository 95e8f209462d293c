/*
 * Adapts WeekViewEvent items for the WeekView library and turns each of its callbacks into one
 * call on a lambda supplied by the owner. It keeps no state of its own, so loading, navigation and
 * click handling all live in those lambdas.
 */
package com.galnelia.persiancalendar.ui.events.adapter

import android.graphics.RectF
import com.alamkanak.weekview.WeekView
import com.alamkanak.weekview.WeekViewEntity
import com.galnelia.persiancalendar.ui.events.model.WeekViewEvent
import java.util.Calendar

/** Hands the week view its events and passes its range, scroll and click callbacks on. */
class EventsWeekAdapter(
    private val fetchEvents: (Calendar, Calendar) -> Unit,
    private val navigate: (Calendar, Calendar) -> Unit,
    private val hideToolbar: () -> Unit,
    private val startEvent: (WeekViewEvent, RectF) -> Unit,
) : WeekView.Adapter<WeekViewEvent>() {
    /**
     * Copies the id, title, times, colour and all-day flag into the entity the library draws.
     */
    override fun onCreateEntity(item: WeekViewEvent) = WeekViewEntity(
        item.id, item.title, item.startTime, item.endTime, item.color, item.isAllDay
    )

    override fun onLoadMore(startDate: Calendar, endDate: Calendar) = fetchEvents(startDate, endDate)

    override fun onRangeChanged(firstVisibleDate: Calendar, lastVisibleDate: Calendar) =
        navigate(firstVisibleDate, lastVisibleDate)

    /**
     * The offset and distance are ignored, so any vertical scroll, up or down, calls hideToolbar.
     */
    override fun onVerticalScrollPositionChanged(currentOffset: Float, distance: Float) = hideToolbar()

    override fun onEventClick(data: WeekViewEvent, bounds: RectF) = startEvent(data, bounds)
}

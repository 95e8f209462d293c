/*
 * Holds a ContentResolver extension that looks up calendar events by the uid2445 column. It
 * returns a nullable cursor that the caller must close.
 */
package com.galnelia.persiancalendar.service

import android.content.ContentResolver
import android.provider.BaseColumns
import android.provider.CalendarContract.Events

/**
 * The projection includes _ID, ALL_DAY, DTSTART and DTEND, which ConflictedEventsService reads by
 * column name.
 */
object EventMessageServiceUtils {
    /**
     * Queries the event with the given iCalendar UID.
     */
    fun ContentResolver.getEventCursor(eventUid: String?) =
        query(
            Events.CONTENT_URI,
            arrayOf(
                BaseColumns._ID,
                Events.ACCOUNT_NAME,
                Events.ACCOUNT_TYPE,
                Events.DTSTART,
                Events.DTEND,
                Events.SELF_ATTENDEE_STATUS,
                Events.CALENDAR_ID,
                Events.ALL_DAY
            ),
            "uid2445= ?",
            arrayOf(eventUid),
            null
        )
}

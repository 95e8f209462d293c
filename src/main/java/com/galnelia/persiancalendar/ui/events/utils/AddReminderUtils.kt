/*
 * Adds the content-provider operations that replace an event's reminders; nothing changes until
 * the caller applies the batch.
 */
package com.galnelia.persiancalendar.ui.events.utils

import android.content.ContentProviderOperation
import android.provider.CalendarContract.Reminders
import com.galnelia.persiancalendar.ui.events.model.ReminderEntry

object AddReminderUtils {
    /** Appends the operations that replace all reminders of the event with the given ones. */
    fun updateReminders(
        ops: ArrayList<ContentProviderOperation>,
        eventId: Long,
        reminders: List<ReminderEntry>
    ) {
        // The delete is added before the inserts, so applying the batch in order removes the old
        // rows first. An empty list leaves the event with no reminders.
        ops.add(
            ContentProviderOperation.newDelete(Reminders.CONTENT_URI)
                .withSelection("${Reminders.EVENT_ID}=?", arrayOf(eventId.toString())).build()
        )
        reminders.forEach {
            ops.add(
                ContentProviderOperation.newInsert(Reminders.CONTENT_URI)
                    .withValue(Reminders.EVENT_ID, eventId)
                    .withValue(Reminders.MINUTES, it.minutes)
                    .withValue(Reminders.METHOD, it.method).build()
            )
        }
    }
}

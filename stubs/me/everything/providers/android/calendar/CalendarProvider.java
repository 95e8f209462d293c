// Replaces me.everything.providers.android.calendar.CalendarProvider: reads CalendarContract through the ContentResolver.
package me.everything.providers.android.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class CalendarProvider {
    private final ContentResolver resolver;

    public CalendarProvider(Context context) {
        resolver = context.getContentResolver();
    }

    public Data<Calendar> getCalendars() {
        return query(CalendarContract.Calendars.CONTENT_URI, null, null, Calendar::new);
    }

    public Calendar getCalendar(long id) {
        return first(query(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, id), null, null, Calendar::new));
    }

    /** null when there is no such event. */
    public Event getEvent(long id) {
        return first(query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null, Event::new));
    }

    public Event getEvent(int id) {
        return getEvent((long) id);
    }

    /** Occurrences overlapping begin..end (millis). */
    public Data<Instance> getInstances(long begin, long end) {
        return query(instances(begin, end), null, null, Instance::new);
    }

    public Data<Instance> getInstances(long eventId, long begin, long end) {
        return query(instances(begin, end), CalendarContract.Instances.EVENT_ID + " = ?", eventId, Instance::new);
    }

    public Data<Reminder> getReminders(long eventId) {
        return query(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", eventId, Reminder::new);
    }

    public Data<Attendee> getAttendees(long eventId) {
        return query(CalendarContract.Attendees.CONTENT_URI, CalendarContract.Attendees.EVENT_ID + " = ?", eventId, Attendee::new);
    }

    private static Uri instances(long begin, long end) {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        return builder.build();
    }

    private static <T> T first(Data<T> data) {
        return data.getList().isEmpty() ? null : data.getList().get(0);
    }

    private <T> Data<T> query(Uri uri, String selection, Long arg, Function<Cursor, T> row) {
        List<T> list = new ArrayList<>();
        String[] args = arg == null ? null : new String[]{String.valueOf(arg)};
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            while (c != null && c.moveToNext()) list.add(row.apply(c));
        }
        return new Data<>(list);
    }

    static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    static long number(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getLong(i);
    }
}

// Replaces me.everything.providers.android.calendar.Reminder: one CalendarContract.Reminders row.
package me.everything.providers.android.calendar;

import android.database.Cursor;
import android.provider.CalendarContract.Reminders;

import static me.everything.providers.android.calendar.CalendarProvider.number;

public class Reminder {
    /** In the order of Reminders.METHOD_DEFAULT..METHOD_ALARM, so ordinal() is the stored METHOD. */
    public enum MethodType { DEFAULT, ALERT, EMAIL, SMS, ALARM }

    public long id;
    public long eventId;
    public int minutes;
    public MethodType method = MethodType.DEFAULT;

    public Reminder() {
    }

    Reminder(Cursor c) {
        id = number(c, Reminders._ID);
        eventId = number(c, Reminders.EVENT_ID);
        minutes = (int) number(c, Reminders.MINUTES);
        int m = (int) number(c, Reminders.METHOD);
        method = m >= 0 && m < MethodType.values().length ? MethodType.values()[m] : MethodType.DEFAULT;
    }
}

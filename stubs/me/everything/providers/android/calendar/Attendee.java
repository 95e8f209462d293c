// Replaces me.everything.providers.android.calendar.Attendee: one CalendarContract.Attendees row.
package me.everything.providers.android.calendar;

import android.database.Cursor;
import android.provider.CalendarContract.Attendees;

import static me.everything.providers.android.calendar.CalendarProvider.number;
import static me.everything.providers.android.calendar.CalendarProvider.string;

public class Attendee {
    public long id;
    public long eventId;
    public String name;
    public String email;
    public int type;

    Attendee(Cursor c) {
        id = number(c, Attendees._ID);
        eventId = number(c, Attendees.EVENT_ID);
        name = string(c, Attendees.ATTENDEE_NAME);
        email = string(c, Attendees.ATTENDEE_EMAIL);
        type = (int) number(c, Attendees.ATTENDEE_TYPE);
    }
}

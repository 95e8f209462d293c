// Replaces me.everything.providers.android.calendar.Instance: one CalendarContract.Instances row.
package me.everything.providers.android.calendar;

import android.database.Cursor;
import android.provider.CalendarContract.Instances;

import static me.everything.providers.android.calendar.CalendarProvider.number;

public class Instance {
    public long id;
    public long eventId;
    public long begin;
    public long end;

    Instance(Cursor c) {
        id = number(c, Instances._ID);
        eventId = number(c, Instances.EVENT_ID);
        begin = number(c, Instances.BEGIN);
        end = number(c, Instances.END);
    }
}

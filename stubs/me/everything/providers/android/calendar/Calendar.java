// Replaces me.everything.providers.android.calendar.Calendar: one CalendarContract.Calendars row.
package me.everything.providers.android.calendar;

import android.database.Cursor;
import android.provider.CalendarContract.Calendars;

import static me.everything.providers.android.calendar.CalendarProvider.number;
import static me.everything.providers.android.calendar.CalendarProvider.string;

public class Calendar {
    public long id;
    public String displayName;
    public String accountName;
    public String accountType;
    public String ownerAccount;
    public int calendarColor;
    public int calendarAccessLevel;
    public int maxReminders;

    Calendar(Cursor c) {
        id = number(c, Calendars._ID);
        displayName = string(c, Calendars.CALENDAR_DISPLAY_NAME);
        accountName = string(c, Calendars.ACCOUNT_NAME);
        accountType = string(c, Calendars.ACCOUNT_TYPE);
        ownerAccount = string(c, Calendars.OWNER_ACCOUNT);
        calendarColor = (int) number(c, Calendars.CALENDAR_COLOR);
        calendarAccessLevel = (int) number(c, Calendars.CALENDAR_ACCESS_LEVEL);
        maxReminders = (int) number(c, Calendars.MAX_REMINDERS);
    }
}

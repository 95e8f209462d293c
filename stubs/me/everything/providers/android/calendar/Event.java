// Replaces me.everything.providers.android.calendar.Event: one CalendarContract.Events row with its calendar's columns.
package me.everything.providers.android.calendar;

import android.database.Cursor;
import android.provider.CalendarContract.Events;

import static me.everything.providers.android.calendar.CalendarProvider.number;
import static me.everything.providers.android.calendar.CalendarProvider.string;

public class Event {
    public long id;
    public long calendarId;
    public String title;
    public String description;
    public String eventLocation;
    public long dTStart;
    public long dTend;
    public String duration;
    public String rRule;
    public boolean allDay;
    public int eventColor;
    public int availability;
    public int accessLevel;
    public boolean guestCanModify;
    public int guestCanInviteOthers;
    public String selfAttendeeStatus;
    public String organizer;
    public boolean hasAlarm;
    public int calendarColor;
    public String displayName;
    public String ownerAccount;
    public String accountName;
    public String accountType;
    public int maxReminders;
    public int calendarAccessLevel;

    Event(Cursor c) {
        id = number(c, Events._ID);
        calendarId = number(c, Events.CALENDAR_ID);
        title = string(c, Events.TITLE);
        description = string(c, Events.DESCRIPTION);
        eventLocation = string(c, Events.EVENT_LOCATION);
        dTStart = number(c, Events.DTSTART);
        dTend = number(c, Events.DTEND);
        duration = string(c, Events.DURATION);
        rRule = string(c, Events.RRULE);
        allDay = number(c, Events.ALL_DAY) != 0;
        eventColor = (int) number(c, Events.EVENT_COLOR);
        availability = (int) number(c, Events.AVAILABILITY);
        accessLevel = (int) number(c, Events.ACCESS_LEVEL);
        guestCanModify = number(c, Events.GUESTS_CAN_MODIFY) != 0;
        guestCanInviteOthers = (int) number(c, Events.GUESTS_CAN_INVITE_OTHERS);
        selfAttendeeStatus = string(c, Events.SELF_ATTENDEE_STATUS);
        organizer = string(c, Events.ORGANIZER);
        hasAlarm = number(c, Events.HAS_ALARM) != 0;
        calendarColor = (int) number(c, Events.CALENDAR_COLOR);
        displayName = string(c, Events.CALENDAR_DISPLAY_NAME);
        ownerAccount = string(c, Events.OWNER_ACCOUNT);
        accountName = string(c, Events.ACCOUNT_NAME);
        accountType = string(c, Events.ACCOUNT_TYPE);
        maxReminders = (int) number(c, Events.MAX_REMINDERS);
        calendarAccessLevel = (int) number(c, Events.CALENDAR_ACCESS_LEVEL);
    }
}

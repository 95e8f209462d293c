/*
 * Parses an RRULE string into public fields and writes those fields back as an RRULE body. parse
 * resets every field first, so one instance can be reused. toString rebuilds FREQ, INTERVAL, UNTIL
 * or COUNT, BYDAY and BYMONTHDAY, and drops any part the fields cannot hold. day2CalendarDay and
 * calendarDay2Day convert between its day codes and java.util.Calendar by shifting by
 * Calendar.SUNDAY.
 */
package com.galnelia.persiancalendar.ui.events.model;

import android.text.format.Time;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * An RRULE (RFC 5545) split into the parts the recurrence picker and its formatter use. Days are
 * coded 0 (SU) to 6 (SA), as in {@link #DAYS}.
 */
public class EventRecurrence {
    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int MONTHLY = 3;
    public static final int YEARLY = 4;
    private static final String[] FREQS = {"DAILY", "WEEKLY", "MONTHLY", "YEARLY"};
    public static final String[] DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * parse leaves this untouched. The formatter reads its weekDay when a weekly rule has no
     * BYDAY.
     */
    public Time startDate;
    /** One of DAILY..YEARLY, 0 when missing or unknown. */
    public int freq;
    /** The UNTIL value as written, e.g. 20240315T235959Z. */
    public String until;
    /**
     * 0 when COUNT is absent.
     */
    public int count;
    /**
     * 0 when INTERVAL is absent; toString writes it only when it is above 1.
     */
    public int interval;
    /**
     * Day codes 0..6, or -1 for an unknown code, which also sets hasOtherParts. Null when BYDAY is
     * absent.
     */
    public int[] byday;
    /** The ordinal before each BYDAY entry: 2 for 2TU, -1 for -1FR, 0 for none. */
    public int[] bydayNum;
    public int[] bymonthday;
    /** Set when the rule has parts besides FREQ, UNTIL, COUNT, INTERVAL, BYDAY, BYMONTHDAY, WKST. */
    public boolean hasOtherParts;

    public void setStartDate(Time startDate) {
        this.startDate = startDate;
    }

    /** Maps a BYDAY code to Calendar.SUNDAY..SATURDAY. */
    public static int day2CalendarDay(int day) {
        // The two numberings run in the same order, so 0 (SU) gives Calendar.SUNDAY and 6 (SA)
        // gives Calendar.SATURDAY.
        return day + Calendar.SUNDAY;
    }

    public static int calendarDay2Day(int calendarDay) {
        return calendarDay - Calendar.SUNDAY;
    }

    public void parse(String rule) {
        freq = 0;
        until = null;
        count = 0;
        interval = 0;
        byday = null;
        bydayNum = null;
        bymonthday = null;
        hasOtherParts = false;
        // The root locale keeps upper-casing independent of the device language. An optional
        // RRULE: prefix is dropped before splitting.
        String body = rule.toUpperCase(Locale.ROOT);
        if (body.startsWith("RRULE:")) body = body.substring(6);
        for (String part : body.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String value = part.substring(eq + 1);
            switch (part.substring(0, eq)) {
                case "FREQ":
                    // An unknown name gives indexOf -1, so freq becomes 0.
                    freq = Arrays.asList(FREQS).indexOf(value) + 1;
                    break;
                case "UNTIL":
                    until = value;
                    break;
                case "COUNT":
                    // A non-numeric value throws NumberFormatException, which ends the parse.
                    count = Integer.parseInt(value);
                    break;
                case "INTERVAL":
                    interval = Integer.parseInt(value);
                    break;
                case "BYMONTHDAY": {
                    String[] days = value.split(",");
                    bymonthday = new int[days.length];
                    for (int i = 0; i < days.length; i++) bymonthday[i] = Integer.parseInt(days[i]);
                    break;
                }
                case "BYDAY": {
                    String[] days = value.split(",");
                    byday = new int[days.length];
                    bydayNum = new int[days.length];
                    for (int i = 0; i < days.length; i++) {
                        String d = days[i];
                        // The last two characters are the day code and anything before them is the
                        // ordinal. For -1FR, split is 2, giving FR and -1. For +3MO the plus is
                        // removed, giving 3. For MO alone, split is 0 and the ordinal is 0.
                        int split = d.length() - 2;
                        byday[i] = Arrays.asList(DAYS).indexOf(d.substring(split));
                        bydayNum[i] = split > 0 ? Integer.parseInt(d.substring(0, split).replace("+", "")) : 0;
                        if (byday[i] < 0) hasOtherParts = true;
                    }
                    break;
                }
                // WKST is accepted without being stored, so it neither sets hasOtherParts nor
                // appears in toString.
                case "WKST":
                    break;
                default:
                    hasOtherParts = true;
            }
        }
    }

    @Override
    public String toString() {
        // Expects freq to be one of DAILY..YEARLY, since it indexes FREQS at freq - 1. The result
        // has no RRULE: prefix.
        StringBuilder s = new StringBuilder("FREQ=").append(FREQS[freq - 1]);
        if (interval > 1) s.append(";INTERVAL=").append(interval);
        // UNTIL wins over COUNT, so only one of them is written.
        if (until != null) s.append(";UNTIL=").append(until);
        else if (count > 0) s.append(";COUNT=").append(count);
        if (byday != null) {
            s.append(";BYDAY=");
            for (int i = 0; i < byday.length; i++) {
                if (i > 0) s.append(',');
                // The ordinal is written only when it is non-zero, with its sign from int
                // formatting: byday 5 with bydayNum -1 gives -1FR.
                if (bydayNum != null && bydayNum[i] != 0) s.append(bydayNum[i]);
                s.append(DAYS[byday[i]]);
            }
        }
        if (bymonthday != null) {
            s.append(";BYMONTHDAY=");
            for (int i = 0; i < bymonthday.length; i++) {
                if (i > 0) s.append(',');
                s.append(bymonthday[i]);
            }
        }
        return s.toString();
    }
}

/*
 * Turns the stored snooze minutes into milliseconds, and reads or writes the ringtone string. The
 * two settings sit in different preference stores, so each method opens its own.
 */
package com.galnelia.persiancalendar.alerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.galnelia.persiancalendar.utils.UtilsKt;

/**
 * The alert settings that live outside the preference screen's own handling: the default snooze
 * delay, and the ringtone, kept in the calendar preferences file.
 */
public final class AlertUtils {
    private static final String CALENDAR_PREFERENCES = "com.android.calendar_preferences";
    private static final String KEY_RINGTONE = "preferences_alerts_ringtone";

    private AlertUtils() {
    }

    /** The default snooze delay, stored by the preference screen as minutes; 5 when unset. */
    public static long getDefaultSnoozeDelayMs(Context context) {
        String minutes = UtilsKt.getAppPrefs(context)
                .getString("preferences_default_snooze_delay", "5");
        // The stored value is a string of minutes, so it is parsed and then scaled: "5" becomes 5
        // × 60000 = 300000 ms. Text that is not a whole number makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(minutes) * DateUtils.MINUTE_IN_MILLIS;
    }

    /** The ringtone URI: null for the default sound, "" for silent. */
    public static String getRingtonePreference(Context context) {
        return calendarPreferences(context).getString(KEY_RINGTONE, null);
    }

    public static void setRingtonePreference(Context context, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Passing null removes the key, so the next read returns null and the default sound
        // applies again.
        calendarPreferences(context).edit().putString(KEY_RINGTONE, value).apply();
    }

    /**
     * Every call opens the same named file with MODE_PRIVATE, so the reader and the writer share
     * one store.
     */
    private static SharedPreferences calendarPreferences(Context context) {
        return context.getSharedPreferences(CALENDAR_PREFERENCES, Context.MODE_PRIVATE);
    }
}

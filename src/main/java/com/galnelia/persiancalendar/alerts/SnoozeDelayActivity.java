/*
 * Lets the user pick a snooze length and hands it to SnoozeAlarmsService. Each resume shows a
 * 24-hour time picker that serves as an hours-and-minutes duration, preset from the default snooze
 * delay. Choosing a time forwards the launching intent to the service with the delay in
 * milliseconds. Cancelling only closes the activity.
 */
package com.galnelia.persiancalendar.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.TimePicker;

import com.galnelia.persiancalendar.R;

public class SnoozeDelayActivity extends Activity implements TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {
    /**
     * Id of the one managed dialog: onCreateDialog builds it and onPrepareDialog refreshes it.
     */
    private static final int DIALOG_DELAY = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // With managed dialogs, onCreateDialog runs only the first time and onPrepareDialog runs
        // before every showing, so each resume shows the current default.
        showDialog(DIALOG_DELAY);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_DELAY) {
            TimePickerDialog dialog = new TimePickerDialog(this, this, 0, 0, true);
            dialog.setTitle(R.string.snooze_delay_dialog_title);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(this);
            return dialog;
        } else {
            return super.onCreateDialog(id);
        }
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == DIALOG_DELAY) {
            final TimePickerDialog timeDialog = (TimePickerDialog) dialog;
            long delay = AlertUtils.getDefaultSnoozeDelayMs(this);
            // Milliseconds are split into hours and minutes for the picker. For example, 5,400,000
            // ms is 90 minutes, shown as 1:30.
            int delayMinutes = (int) (delay / DateUtils.MINUTE_IN_MILLIS);
            int hour = delayMinutes / 60;
            int minute = delayMinutes % 60;
            timeDialog.updateTime(hour, minute);
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onCancel(DialogInterface di) {
        finish();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The launching intent is reused so that its extras reach the service along with the
        // delay. A pick of 1:30 becomes 90 × 60,000 = 5,400,000 ms.
        Intent intent = getIntent();
        intent.setClass(SnoozeDelayActivity.this, SnoozeAlarmsService.class);
        // Snooze delay in milliseconds
        intent.putExtra("snoozedelay",
                ((hourOfDay * 60L) + minute) * DateUtils.MINUTE_IN_MILLIS);
        startService(intent);
        finish();
    }
}

/*
 * Binds the calendars_dropdown_item layout, a RelativeLayout root with three required children:
 * the accountName and calendarName text views and a plain View named color. inflate builds the
 * tree and passes its root to bind, which checks the children in that order and throws for the
 * first one absent, naming its resource.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class CalendarsDropdownItemBinding implements ViewBinding {
    @NonNull
    public final TextView accountName;

    @NonNull
    public final TextView calendarName;

    /**
     * Typed as View, so any view class with this ID is accepted; bind does no narrower check.
     */
    @NonNull
    public final View color;

    @NonNull
    private final RelativeLayout rootView;

    private CalendarsDropdownItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView accountName, @NonNull TextView calendarName, @NonNull View color) {
        this.rootView = rootView;
        this.accountName = accountName;
        this.calendarName = calendarName;
        this.color = color;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarsDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarsDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the dropdown item root rather than parent because attachToRoot is false; addView
        // below needs a non-null parent.
        View root = inflater.inflate(R.layout.calendars_dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarsDropdownItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account_name;
            TextView accountName = ViewBindings.findChildViewById(rootView, id);
            if (accountName == null) {
                break missingId;
            }

            id = R.id.calendar_name;
            TextView calendarName = ViewBindings.findChildViewById(rootView, id);
            if (calendarName == null) {
                break missingId;
            }

            id = R.id.color;
            View color = ViewBindings.findChildViewById(rootView, id);
            if (color == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when calendars_dropdown_item does not have a
            // RelativeLayout root.
            return new CalendarsDropdownItemBinding((RelativeLayout) rootView, accountName,
                    calendarName, color);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the calendar_item layout, a LinearLayout root with four required children: container, day,
 * linear and monthYear. inflate creates the tree and calls bind, which finds each child by ID in
 * that order and throws for the first one missing, so a binding that bind returns never holds a
 * null view.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class CalendarItemBinding implements ViewBinding {
    /**
     * A LinearLayout found by ID below the root, so it is a separate view from rootView.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView day;

    @NonNull
    public final TextView linear;

    @NonNull
    public final TextView monthYear;

    @NonNull
    private final LinearLayout rootView;

    private CalendarItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull TextView day,
            @NonNull TextView linear, @NonNull TextView monthYear) {
        this.rootView = rootView;
        this.container = container;
        this.day = day;
        this.linear = linear;
        this.monthYear = monthYear;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so bind receives the item root; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.calendar_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarItemBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup in this block is required; any null breaks to the throw with id naming that
        // view.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.day;
            TextView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            id = R.id.linear;
            TextView linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.month_year;
            TextView monthYear = ViewBindings.findChildViewById(rootView, id);
            if (monthYear == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout root is not a LinearLayout.
            return new CalendarItemBinding((LinearLayout) rootView, container, day, linear,
                    monthYear);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

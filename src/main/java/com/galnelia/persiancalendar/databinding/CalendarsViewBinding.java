/*
 * Binds the calendars_view layout, a LinearLayout root holding a calendars ConstraintLayout, a
 * CalendarsFlow, an extraInformationContainer LinearLayout, an ImageView and five text views.
 * inflate builds the tree and passes its root to bind, which finds nine children by ID, each
 * required, and throws naming the first missing one in lookup order. The root itself is stored
 * twice, as the private rootView behind getRoot and as the public calendarsTabContent.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.galnelia.persiancalendar.ui.shared.CalendarsFlow;

public final class CalendarsViewBinding implements ViewBinding {
    /**
     * A child ConstraintLayout, distinct from the LinearLayout root; it is found by ID like the
     * other children.
     */
    @NonNull
    public final ConstraintLayout calendars;

    @NonNull
    public final CalendarsFlow calendarsFlow;

    /**
     * Same object as rootView: bind fills it by casting the root, not by an ID lookup.
     */
    @NonNull
    public final LinearLayout calendarsTabContent;

    @NonNull
    public final TextView diffDate;

    @NonNull
    public final TextView equinox;

    @NonNull
    public final LinearLayout extraInformationContainer;

    @NonNull
    public final ImageView moreCalendar;

    @NonNull
    public final TextView startAndEndOfYearDiff;

    @NonNull
    public final TextView weekDayName;

    @NonNull
    public final TextView zodiac;

    @NonNull
    private final LinearLayout rootView;

    private CalendarsViewBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout calendars, @NonNull CalendarsFlow calendarsFlow,
            @NonNull LinearLayout calendarsTabContent, @NonNull TextView diffDate,
            @NonNull TextView equinox, @NonNull LinearLayout extraInformationContainer,
            @NonNull ImageView moreCalendar, @NonNull TextView startAndEndOfYearDiff,
            @NonNull TextView weekDayName, @NonNull TextView zodiac) {
        this.rootView = rootView;
        this.calendars = calendars;
        this.calendarsFlow = calendarsFlow;
        this.calendarsTabContent = calendarsTabContent;
        this.diffDate = diffDate;
        this.equinox = equinox;
        this.extraInformationContainer = extraInformationContainer;
        this.moreCalendar = moreCalendar;
        this.startAndEndOfYearDiff = startAndEndOfYearDiff;
        this.weekDayName = weekDayName;
        this.zodiac = zodiac;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the calendars_view root that bind expects; when
        // attachToParent is true, parent must be non-null for the addView.
        View root = inflater.inflate(R.layout.calendars_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarsViewBinding bind(@NonNull View rootView) {
        int id;
        // All nine lookups in this block break on null, so reaching the return means every field
        // is non-null; a break leaves id at the failing ID.
        missingId: {
            id = R.id.calendars;
            ConstraintLayout calendars = ViewBindings.findChildViewById(rootView, id);
            if (calendars == null) {
                break missingId;
            }

            id = R.id.calendars_flow;
            // The variable's type fixes the lookup's result type, so a view with this ID that is
            // not a CalendarsFlow throws ClassCastException rather than breaking.
            CalendarsFlow calendarsFlow = ViewBindings.findChildViewById(rootView, id);
            if (calendarsFlow == null) {
                break missingId;
            }

            // Cast before the later lookups; a root that is not a LinearLayout throws
            // ClassCastException here, before any check of diff_date or the views after it.
            LinearLayout calendarsTabContent = (LinearLayout) rootView;

            id = R.id.diff_date;
            TextView diffDate = ViewBindings.findChildViewById(rootView, id);
            if (diffDate == null) {
                break missingId;
            }

            id = R.id.equinox;
            TextView equinox = ViewBindings.findChildViewById(rootView, id);
            if (equinox == null) {
                break missingId;
            }

            id = R.id.extra_information_container;
            LinearLayout extraInformationContainer = ViewBindings.findChildViewById(rootView, id);
            if (extraInformationContainer == null) {
                break missingId;
            }

            id = R.id.more_calendar;
            ImageView moreCalendar = ViewBindings.findChildViewById(rootView, id);
            if (moreCalendar == null) {
                break missingId;
            }

            id = R.id.start_and_end_of_year_diff;
            TextView startAndEndOfYearDiff = ViewBindings.findChildViewById(rootView, id);
            if (startAndEndOfYearDiff == null) {
                break missingId;
            }

            id = R.id.week_day_name;
            TextView weekDayName = ViewBindings.findChildViewById(rootView, id);
            if (weekDayName == null) {
                break missingId;
            }

            id = R.id.zodiac;
            TextView zodiac = ViewBindings.findChildViewById(rootView, id);
            if (zodiac == null) {
                break missingId;
            }

            return new CalendarsViewBinding((LinearLayout) rootView, calendars, calendarsFlow,
                    calendarsTabContent, diffDate, equinox, extraInformationContainer, moreCalendar,
                    startAndEndOfYearDiff, weekDayName, zodiac);
        }
        // If, say, week_day_name is the first absent view, id is R.id.week_day_name here and the
        // message ends with its package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

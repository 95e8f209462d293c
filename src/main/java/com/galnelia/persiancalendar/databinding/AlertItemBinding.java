/*
 * Wraps one alert_item row: a LinearLayout with a color square, the event title, a repeat icon,
 * and the when and where text fields. bind looks up all five children in that order and builds the
 * binding only when every one is present. The first absent id is turned into its resource name for
 * a NullPointerException. inflate creates the row, adds it to a parent only on request, and
 * delegates to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class AlertItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so only generic View properties such as background are reachable
     * through it.
     */
    @NonNull
    public final View colorSquare;

    @NonNull
    public final TextView eventTitle;

    @NonNull
    public final ImageView repeatIcon;

    @NonNull
    public final TextView when;

    @NonNull
    public final TextView where;

    private AlertItemBinding(@NonNull LinearLayout rootView, @NonNull View colorSquare,
            @NonNull TextView eventTitle, @NonNull ImageView repeatIcon, @NonNull TextView when,
            @NonNull TextView where) {
        this.rootView = rootView;
        this.colorSquare = colorSquare;
        this.eventTitle = eventTitle;
        this.repeatIcon = repeatIcon;
        this.when = when;
        this.where = where;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached, using parent for layout params. A true attachToParent
        // then adds it and needs parent to be non-null.
        View root = inflater.inflate(R.layout.alert_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertItemBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block is left with break as soon as one lookup fails, so id holds that
        // view's id. For example, with both when and where absent, the message names when.
        missingId: {
            View colorSquare = ViewBindings.findChildViewById(rootView, R.id.color_square);
            if (colorSquare == null) {
                id = R.id.color_square;
                break missingId;
            }

            TextView eventTitle = ViewBindings.findChildViewById(rootView, R.id.event_title);
            if (eventTitle == null) {
                id = R.id.event_title;
                break missingId;
            }

            ImageView repeatIcon = ViewBindings.findChildViewById(rootView, R.id.repeat_icon);
            if (repeatIcon == null) {
                id = R.id.repeat_icon;
                break missingId;
            }

            TextView when = ViewBindings.findChildViewById(rootView, R.id.when);
            if (when == null) {
                id = R.id.when;
                break missingId;
            }

            TextView where = ViewBindings.findChildViewById(rootView, R.id.where);
            if (where == null) {
                id = R.id.where;
                break missingId;
            }

            // The root is cast to LinearLayout, so a row of another type throws ClassCastException
            // here.
            return new AlertItemBinding((LinearLayout) rootView, colorSquare, eventTitle,
                    repeatIcon, when, where);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

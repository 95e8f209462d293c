/*
 * Wraps the alert_activity layout: a LinearLayout holding a ListView for alerts and a Button to
 * dismiss them all. inflate creates the layout and passes it to bind. bind needs both children,
 * checks alert_container before dismiss_all, and throws a NullPointerException with the resource
 * name of the first one not found.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class AlertActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView alertContainer;

    @NonNull
    public final Button dismissAll;

    private AlertActivityBinding(@NonNull LinearLayout rootView,
            @NonNull ListView alertContainer, @NonNull Button dismissAll) {
        this.rootView = rootView;
        this.alertContainer = alertContainer;
        this.dismissAll = dismissAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added only when attachToParent is true, in which
        // case parent must not be null.
        View root = inflater.inflate(R.layout.alert_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The search covers only views below rootView. A root that is not a ViewGroup yields
            // null here and is reported as a missing alert_container.
            ListView alertContainer = ViewBindings.findChildViewById(rootView, R.id.alert_container);
            if (alertContainer == null) {
                id = R.id.alert_container;
                break missingId;
            }

            Button dismissAll = ViewBindings.findChildViewById(rootView, R.id.dismiss_all);
            if (dismissAll == null) {
                id = R.id.dismiss_all;
                break missingId;
            }

            // The root is cast to LinearLayout, so any other root type throws ClassCastException
            // instead of the missing-view error.
            return new AlertActivityBinding((LinearLayout) rootView, alertContainer, dismissAll);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

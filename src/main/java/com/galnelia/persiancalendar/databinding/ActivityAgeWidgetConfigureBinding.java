/*
 * Wraps the activity_age_widget_configure layout and exposes its add button, its title text field
 * and a FrameLayout meant to hold a preference fragment. inflate creates the views and hands them
 * to bind. bind looks up each child in a fixed order and either builds the binding from all three
 * or throws a NullPointerException naming the first id it could not find. The root must be a
 * LinearLayout, because bind casts it.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class ActivityAgeWidgetConfigureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addWidgetButton;

    @NonNull
    public final EditText editWidgetTitle;

    @NonNull
    public final FrameLayout preferenceFragmentHolder;

    private ActivityAgeWidgetConfigureBinding(@NonNull LinearLayout rootView,
            @NonNull Button addWidgetButton, @NonNull EditText editWidgetTitle,
            @NonNull FrameLayout preferenceFragmentHolder) {
        this.rootView = rootView;
        this.addWidgetButton = addWidgetButton;
        this.editWidgetTitle = editWidgetTitle;
        this.preferenceFragmentHolder = preferenceFragmentHolder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAgeWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAgeWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attach is false lets the inflater size the root for that parent
        // without adding it. With attachToParent true, the parent must not be null.
        View root = inflater.inflate(R.layout.activity_age_widget_configure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAgeWidgetConfigureBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order: add_widget_button, edit_widget_title,
        // preference_fragment_holder. If both the button and the title field are missing, the
        // error names only the button.
        missingId: {
            Button addWidgetButton = ViewBindings.findChildViewById(rootView, R.id.add_widget_button);
            if (addWidgetButton == null) {
                id = R.id.add_widget_button;
                break missingId;
            }

            EditText editWidgetTitle = ViewBindings.findChildViewById(rootView, R.id.edit_widget_title);
            if (editWidgetTitle == null) {
                id = R.id.edit_widget_title;
                break missingId;
            }

            FrameLayout preferenceFragmentHolder = ViewBindings.findChildViewById(rootView,
                    R.id.preference_fragment_holder);
            if (preferenceFragmentHolder == null) {
                id = R.id.preference_fragment_holder;
                break missingId;
            }

            // The cast throws ClassCastException when rootView is not a LinearLayout, so bind only
            // suits views of this layout.
            return new ActivityAgeWidgetConfigureBinding((LinearLayout) rootView, addWidgetButton,
                    editWidgetTitle, preferenceFragmentHolder);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

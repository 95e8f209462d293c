/*
 * Binds the calendar_type_item layout, whose LinearLayout root must contain one
 * AppCompatCheckedTextView with ID check_text_view. inflate creates the tree and hands it to bind;
 * bind throws NullPointerException naming that ID when the view is missing.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class CalendarTypeItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatCheckedTextView checkTextView;

    @NonNull
    private final LinearLayout rootView;

    private CalendarTypeItemBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatCheckedTextView checkTextView) {
        this.rootView = rootView;
        this.checkTextView = checkTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarTypeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the item root, then adds it to parent only
        // when asked; parent must not be null in that case.
        View root = inflater.inflate(R.layout.calendar_type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarTypeItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.check_text_view;
            // The lookup's result type follows the variable, so a view with this ID that is not an
            // AppCompatCheckedTextView throws ClassCastException instead of breaking.
            AppCompatCheckedTextView checkTextView = ViewBindings.findChildViewById(rootView, id);
            if (checkTextView == null) {
                break missingId;
            }

            return new CalendarTypeItemBinding((LinearLayout) rootView, checkTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

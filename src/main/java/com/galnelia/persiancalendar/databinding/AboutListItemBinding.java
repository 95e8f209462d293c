/*
 * Gives typed access to the about_list_item layout: a LinearLayout root holding one TextView with
 * id title_about_item. Callers either inflate the layout, optionally adding it to a parent, or
 * bind a view that is already inflated. Both paths end in bind, which throws a
 * NullPointerException naming the id when the child is absent.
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

public final class AboutListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleAboutItem;

    private AboutListItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView titleAboutItem) {
        this.rootView = rootView;
        this.titleAboutItem = titleAboutItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout params but does not attach the view. The add happens
        // below only on request, and a true attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.about_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutListItemBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block exits early with the missing id. The code after it turns that id into
        // its resource name for the error message.
        missingId: {
            TextView titleAboutItem = ViewBindings.findChildViewById(rootView, R.id.title_about_item);
            if (titleAboutItem == null) {
                id = R.id.title_about_item;
                break missingId;
            }

            return new AboutListItemBinding((LinearLayout) rootView, titleAboutItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

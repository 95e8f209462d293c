/*
 * Wraps the activity_athan layout: a LinearLayout root, also exposed as activityRoot, with two
 * TextViews for the athan name and the place. bind checks the name first and then the place, and
 * throws a NullPointerException naming whichever id is missing. inflate only creates the layout
 * and delegates to bind.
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

public final class ActivityAthanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout activityRoot;

    @NonNull
    public final TextView athanName;

    @NonNull
    public final TextView place;

    private ActivityAthanBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activityRoot, @NonNull TextView athanName,
            @NonNull TextView place) {
        this.rootView = rootView;
        this.activityRoot = activityRoot;
        this.athanName = athanName;
        this.place = place;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAthanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAthanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added to parent only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_athan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAthanBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root itself serves as activityRoot, because the lookup helper searches only
            // below rootView and would never return it.
            LinearLayout activityRoot = (LinearLayout) rootView;
            // Here id is set before each lookup rather than after a failure. When the block ends
            // without returning, id already names the view that was null. For example, a found
            // name with a missing place leaves id at R.id.place.
            id = R.id.athan_name;
            TextView athanName = ViewBindings.findChildViewById(rootView, R.id.athan_name);
            if (athanName != null) {
                id = R.id.place;
                TextView place = ViewBindings.findChildViewById(rootView, R.id.place);
                if (place != null) {
                    return new ActivityAthanBinding((LinearLayout) rootView, activityRoot,
                            athanName, place);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the appintro_slide3 layout in an object whose fields point to its views, so callers skip
 * repeated ID searches. inflate produces the tree and delegates to bind; bind may also be called
 * on an existing tree. The title, description and image views are mandatory, and bind throws
 * NullPointerException naming the first missing one, checked in the order description, image,
 * title; the three guidelines are optional and may be null. main3 is the root itself.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class AppintroSlide3Binding implements ViewBinding {
    @NonNull
    public final TextView descriptionSlide3;

    @NonNull
    private final ConstraintLayout rootView;

    @Nullable
    public final Guideline guidlineHorizontalDes3;

    @Nullable
    public final Guideline guidlineHorizontalTitle3;

    @NonNull
    public final ImageView imageSlide3;

    @NonNull
    public final ConstraintLayout main3;

    @Nullable
    public final Guideline midline3;

    @NonNull
    public final TextView titleSlide3;

    /**
     * Private; bind is the only caller, after its checks have passed.
     */
    private AppintroSlide3Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView descriptionSlide3, @Nullable Guideline guidlineHorizontalDes3,
            @Nullable Guideline guidlineHorizontalTitle3, @NonNull ImageView imageSlide3,
            @NonNull ConstraintLayout main3, @Nullable Guideline midline3,
            @NonNull TextView titleSlide3) {
        this.rootView = rootView;
        this.descriptionSlide3 = descriptionSlide3;
        this.guidlineHorizontalDes3 = guidlineHorizontalDes3;
        this.guidlineHorizontalTitle3 = guidlineHorizontalTitle3;
        this.imageSlide3 = imageSlide3;
        this.main3 = main3;
        this.midline3 = midline3;
        this.titleSlide3 = titleSlide3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppintroSlide3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppintroSlide3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater read the root's layout_
        // attributes while still returning the slide's root rather than parent; the addView below
        // attaches it.
        View root = inflater.inflate(R.layout.appintro_slide3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppintroSlide3Binding bind(@NonNull View rootView) {
        // Guidelines are optional; the other views are required.
        int id;
        // The label lets each required-view check jump straight to the throw; falling off the end
        // never happens because the block ends in a return.
        missingId: {
            id = R.id.description_slide3;
            TextView descriptionSlide3 = ViewBindings.findChildViewById(rootView, id);
            if (descriptionSlide3 == null) {
                break missingId;
            }

            id = R.id.guidline_horizontal_des_3;
            Guideline guidlineHorizontalDes3 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.guidline_horizontal_title_3;
            Guideline guidlineHorizontalTitle3 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.image_slide3;
            ImageView imageSlide3 = ViewBindings.findChildViewById(rootView, id);
            if (imageSlide3 == null) {
                break missingId;
            }

            // An unchecked cast: a root that is not a ConstraintLayout makes bind throw
            // ClassCastException here instead of the NullPointerException below.
            ConstraintLayout main3 = (ConstraintLayout) rootView;

            id = R.id.midline3;
            Guideline midline3 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.title_slide3;
            TextView titleSlide3 = ViewBindings.findChildViewById(rootView, id);
            if (titleSlide3 == null) {
                break missingId;
            }

            return new AppintroSlide3Binding((ConstraintLayout) rootView, descriptionSlide3,
                    guidlineHorizontalDes3, guidlineHorizontalTitle3, imageSlide3, main3, midline3,
                    titleSlide3);
        }
        // Reports the missing view by resource name, such as one ending in id/title_slide3 when
        // that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

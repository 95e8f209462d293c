/*
 * Binds the appintro_slide2 layout to typed views held in final fields of one object. inflate
 * creates the view tree from the layout and hands its root to bind, which finds each child by ID.
 * Only the description and image views are required; both title views, titleSlid2 and titleSlide2,
 * and all three Guideline fields are looked up without a check and stay null when absent. getRoot
 * and main2 return the same ConstraintLayout.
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

public final class AppintroSlide2Binding implements ViewBinding {
    @NonNull
    public final TextView descriptionSlide2;

    @NonNull
    private final ConstraintLayout rootView;

    @Nullable
    public final Guideline guidlineHorizontalDes2;

    @Nullable
    public final Guideline guidlineHorizontalTitle2;

    @NonNull
    public final ImageView imageSlide2;

    @NonNull
    public final ConstraintLayout main2;

    @Nullable
    public final Guideline midline2;

    /**
     * Nullable, like titleSlide2 below: the layout may hold either title ID, both or neither, so
     * callers must check each before use.
     */
    @Nullable
    public final TextView titleSlid2;

    @Nullable
    public final TextView titleSlide2;

    private AppintroSlide2Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView descriptionSlide2, @Nullable Guideline guidlineHorizontalDes2,
            @Nullable Guideline guidlineHorizontalTitle2, @NonNull ImageView imageSlide2,
            @NonNull ConstraintLayout main2, @Nullable Guideline midline2,
            @Nullable TextView titleSlid2, @Nullable TextView titleSlide2) {
        this.rootView = rootView;
        this.descriptionSlide2 = descriptionSlide2;
        this.guidlineHorizontalDes2 = guidlineHorizontalDes2;
        this.guidlineHorizontalTitle2 = guidlineHorizontalTitle2;
        this.imageSlide2 = imageSlide2;
        this.main2 = main2;
        this.midline2 = midline2;
        this.titleSlid2 = titleSlid2;
        this.titleSlide2 = titleSlide2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppintroSlide2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppintroSlide2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the result is the layout's own root; adding it to
        // parent is left to the step below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.appintro_slide2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppintroSlide2Binding bind(@NonNull View rootView) {
        // Guidelines and titles are optional; the other views are required.
        int id;
        // Breaking out of this block reaches the throw with id set to the last ID looked up, which
        // is the missing one, because only required views break.
        missingId: {
            id = R.id.description_slide2;
            TextView descriptionSlide2 = ViewBindings.findChildViewById(rootView, id);
            if (descriptionSlide2 == null) {
                break missingId;
            }

            id = R.id.guidline_horizontal_des_2;
            Guideline guidlineHorizontalDes2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.guidline_horizontal_title_2;
            Guideline guidlineHorizontalTitle2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.image_slide2;
            ImageView imageSlide2 = ViewBindings.findChildViewById(rootView, id);
            if (imageSlide2 == null) {
                break missingId;
            }

            ConstraintLayout main2 = (ConstraintLayout) rootView;

            id = R.id.midline2;
            Guideline midline2 = ViewBindings.findChildViewById(rootView, id);

            // The two title lookups differ only in their IDs, and neither breaks, so bind succeeds
            // even with no title view.
            id = R.id.title_slid2;
            TextView titleSlid2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.title_slide2;
            TextView titleSlide2 = ViewBindings.findChildViewById(rootView, id);

            return new AppintroSlide2Binding((ConstraintLayout) rootView, descriptionSlide2,
                    guidlineHorizontalDes2, guidlineHorizontalTitle2, imageSlide2, main2, midline2,
                    titleSlid2, titleSlide2);
        }
        // If description_slide2 is absent, id is still R.id.description_slide2 here and the
        // exception message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

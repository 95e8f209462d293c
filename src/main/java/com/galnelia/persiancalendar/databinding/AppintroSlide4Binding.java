/*
 * Holds the views of the appintro_slide4 layout in fields set once at construction. inflate turns
 * the layout into a view tree and calls bind on its root; bind collects each child by ID, stops
 * with an exception at the first of the description, image and title views that is missing, and
 * accepts absent guidelines as null. getRoot returns the root ConstraintLayout, which main4 also
 * references.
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

public final class AppintroSlide4Binding implements ViewBinding {
    @NonNull
    public final TextView descriptionSlide4;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * May be null, as may guidlineHorizontalTitle4 and midline4, because bind does not check these
     * lookups.
     */
    @Nullable
    public final Guideline guidlineHorizontalDes4;

    @Nullable
    public final Guideline guidlineHorizontalTitle4;

    @NonNull
    public final ImageView imageSlide4;

    @NonNull
    public final ConstraintLayout main4;

    @Nullable
    public final Guideline midline4;

    @NonNull
    public final TextView titleSlide4;

    private AppintroSlide4Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView descriptionSlide4, @Nullable Guideline guidlineHorizontalDes4,
            @Nullable Guideline guidlineHorizontalTitle4, @NonNull ImageView imageSlide4,
            @NonNull ConstraintLayout main4, @Nullable Guideline midline4,
            @NonNull TextView titleSlide4) {
        this.rootView = rootView;
        this.descriptionSlide4 = descriptionSlide4;
        this.guidlineHorizontalDes4 = guidlineHorizontalDes4;
        this.guidlineHorizontalTitle4 = guidlineHorizontalTitle4;
        this.imageSlide4 = imageSlide4;
        this.main4 = main4;
        this.midline4 = midline4;
        this.titleSlide4 = titleSlide4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppintroSlide4Binding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent; the caller attaches getRoot to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppintroSlide4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the slide root rather than parent,
        // which bind needs; attaching is a separate step.
        View root = inflater.inflate(R.layout.appintro_slide4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppintroSlide4Binding bind(@NonNull View rootView) {
        // Guidelines are optional; the other views are required.
        int id;
        // Each required lookup that returns null breaks here, leaving id at the failed ID for the
        // message below.
        missingId: {
            id = R.id.description_slide4;
            TextView descriptionSlide4 = ViewBindings.findChildViewById(rootView, id);
            if (descriptionSlide4 == null) {
                break missingId;
            }

            id = R.id.guidline_horizontal_des_4;
            Guideline guidlineHorizontalDes4 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.guidline_horizontal_title_4;
            Guideline guidlineHorizontalTitle4 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.image_slide4;
            ImageView imageSlide4 = ViewBindings.findChildViewById(rootView, id);
            if (imageSlide4 == null) {
                break missingId;
            }

            // Takes the root by cast, so main4 and rootView are one object; a root that is not a
            // ConstraintLayout throws ClassCastException.
            ConstraintLayout main4 = (ConstraintLayout) rootView;

            id = R.id.midline4;
            Guideline midline4 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.title_slide4;
            TextView titleSlide4 = ViewBindings.findChildViewById(rootView, id);
            if (titleSlide4 == null) {
                break missingId;
            }

            return new AppintroSlide4Binding((ConstraintLayout) rootView, descriptionSlide4,
                    guidlineHorizontalDes4, guidlineHorizontalTitle4, imageSlide4, main4, midline4,
                    titleSlide4);
        }
        // With title_slide4 missing, id equals R.id.title_slide4 and the message reads the prefix
        // followed by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

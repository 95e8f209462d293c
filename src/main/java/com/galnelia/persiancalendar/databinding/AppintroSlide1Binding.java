/*
 * Turns the appintro_slide1 layout into one object holding typed references to its views. inflate
 * builds the view tree and passes its root to bind, or a caller can run bind on a tree it already
 * has. bind throws, naming the first view it cannot find, when the description, image or title
 * view is absent, but leaves any of the three Guideline fields null instead. The root
 * ConstraintLayout is kept both as the private rootView that getRoot returns and as the public
 * main1.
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

public final class AppintroSlide1Binding implements ViewBinding {
    @NonNull
    public final TextView descriptionSlide1;

    @NonNull
    private final ConstraintLayout rootView;

    @Nullable
    public final Guideline guidlineHorizontalDes1;

    @Nullable
    public final Guideline guidlineHorizontalTitle1;

    @NonNull
    public final ImageView imageSlide1;

    /**
     * Same instance as rootView, since bind gets it by casting the root rather than by an ID
     * lookup.
     */
    @NonNull
    public final ConstraintLayout main1;

    @Nullable
    public final Guideline midline1;

    @NonNull
    public final TextView titleSlide1;

    private AppintroSlide1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView descriptionSlide1,
            @Nullable Guideline guidlineHorizontalDes1, @Nullable Guideline guidlineHorizontalTitle1,
            @NonNull ImageView imageSlide1, @NonNull ConstraintLayout main1, @Nullable Guideline midline1,
            @NonNull TextView titleSlide1) {
        this.rootView = rootView;
        this.descriptionSlide1 = descriptionSlide1;
        this.guidlineHorizontalDes1 = guidlineHorizontalDes1;
        this.guidlineHorizontalTitle1 = guidlineHorizontalTitle1;
        this.imageSlide1 = imageSlide1;
        this.main1 = main1;
        this.midline1 = midline1;
        this.titleSlide1 = titleSlide1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppintroSlide1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppintroSlide1Binding inflate(@NonNull LayoutInflater inflater, 
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false because LayoutInflater returns the parent instead of the
        // inflated root when it attaches; the parent is still passed so it can supply layout
        // params. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.appintro_slide1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppintroSlide1Binding bind(@NonNull View rootView) {
        // Guidelines are optional; the other views are required.
        int id;
        // A break out of this labeled block skips the return and falls to the throw, with id still
        // holding the ID whose lookup failed, so the message names the right view.
        missingId: {
            id = R.id.description_slide1;
            TextView descriptionSlide1 = ViewBindings.findChildViewById(rootView, id);
            if (descriptionSlide1 == null) {
                break missingId;
            }

            id = R.id.guidline_horizontal_des_1;
            Guideline guidlineHorizontalDes1 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.guidline_horizontal_title_1;
            Guideline guidlineHorizontalTitle1 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.image_slide1;
            ImageView imageSlide1 = ViewBindings.findChildViewById(rootView, id);
            if (imageSlide1 == null) {
                break missingId;
            }

            ConstraintLayout main1 = (ConstraintLayout) rootView;

            id = R.id.midline1;
            Guideline midline1 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.title_slide1;
            TextView titleSlide1 = ViewBindings.findChildViewById(rootView, id);
            if (titleSlide1 == null) {
                break missingId;
            }

            return new AppintroSlide1Binding((ConstraintLayout) rootView, descriptionSlide1,
                    guidlineHorizontalDes1, guidlineHorizontalTitle1, imageSlide1, main1, midline1,
                    titleSlide1);
        }
        // For example, a missing image_slide1 breaks at its check with id equal to
        // R.id.image_slide1, and getResourceName turns that into a package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Exposes the activity_introduction layout: a ConstraintLayout root with a ViewPager2 for the
 * pages, previous, next and done controls, a bottom container, and a dots indicator row plus four
 * dot views. inflate creates the tree and passes it to bind. bind looks up all ten children by id
 * and builds the binding only when every one is present. The first absent id, in the order the
 * fields are declared, is reported in a NullPointerException that carries its resource name.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.galnelia.persiancalendar.R;

public final class ActivityIntroductionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A TextView, unlike btnNext and btnPrev. A view with this id that is not a TextView makes
     * bind throw ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final TextView btnDone;

    @NonNull
    public final AppCompatImageView btnNext;

    @NonNull
    public final AppCompatImageView btnPrev;

    @NonNull
    public final ConstraintLayout containerBottom;

    /**
     * The four dots are typed as plain View, so only generic View properties such as background or
     * visibility are reachable through them.
     */
    @NonNull
    public final View dot1;

    @NonNull
    public final View dot2;

    @NonNull
    public final View dot3;

    @NonNull
    public final View dot4;

    @NonNull
    public final LinearLayout dotsIndicator;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityIntroductionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDone,
            @NonNull AppCompatImageView btnNext, @NonNull AppCompatImageView btnPrev,
            @NonNull ConstraintLayout containerBottom, @NonNull View dot1, @NonNull View dot2,
            @NonNull View dot3, @NonNull View dot4, @NonNull LinearLayout dotsIndicator,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.btnNext = btnNext;
        this.btnPrev = btnPrev;
        this.containerBottom = containerBottom;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
        this.dot4 = dot4;
        this.dotsIndicator = dotsIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroductionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, using parent for layout params. A true attachToParent
        // then adds it and requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_introduction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntroductionBinding bind(@NonNull View rootView) {
        int id;
        // Ten lookups run in a fixed order: btn_done, btn_next, btn_prev, container_bottom, dot_1
        // to dot_4, dots_indicator, view_pager. Each null check breaks out with that id, so a
        // layout missing both dot_3 and view_pager reports dot_3.
        missingId: {
            TextView btnDone = ViewBindings.findChildViewById(rootView, R.id.btn_done);
            if (btnDone == null) {
                id = R.id.btn_done;
                break missingId;
            }

            AppCompatImageView btnNext = ViewBindings.findChildViewById(rootView, R.id.btn_next);
            if (btnNext == null) {
                id = R.id.btn_next;
                break missingId;
            }

            AppCompatImageView btnPrev = ViewBindings.findChildViewById(rootView, R.id.btn_prev);
            if (btnPrev == null) {
                id = R.id.btn_prev;
                break missingId;
            }

            // Every lookup searches the descendants of rootView, so a nested view such as this
            // container is found the same way as a direct child.
            ConstraintLayout containerBottom = ViewBindings.findChildViewById(rootView, R.id.container_bottom);
            if (containerBottom == null) {
                id = R.id.container_bottom;
                break missingId;
            }

            View dot1 = ViewBindings.findChildViewById(rootView, R.id.dot_1);
            if (dot1 == null) {
                id = R.id.dot_1;
                break missingId;
            }

            View dot2 = ViewBindings.findChildViewById(rootView, R.id.dot_2);
            if (dot2 == null) {
                id = R.id.dot_2;
                break missingId;
            }

            View dot3 = ViewBindings.findChildViewById(rootView, R.id.dot_3);
            if (dot3 == null) {
                id = R.id.dot_3;
                break missingId;
            }

            View dot4 = ViewBindings.findChildViewById(rootView, R.id.dot_4);
            if (dot4 == null) {
                id = R.id.dot_4;
                break missingId;
            }

            LinearLayout dotsIndicator = ViewBindings.findChildViewById(rootView, R.id.dots_indicator);
            if (dotsIndicator == null) {
                id = R.id.dots_indicator;
                break missingId;
            }

            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
            if (viewPager == null) {
                id = R.id.view_pager;
                break missingId;
            }

            // Casting to ConstraintLayout throws ClassCastException for a root of any other type.
            return new ActivityIntroductionBinding((ConstraintLayout) rootView, btnDone, btnNext,
                    btnPrev, containerBottom, dot1, dot2, dot3, dot4, dotsIndicator, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds the views of the activity_splash layout: an app version label, a product-by label, first
 * top and bottom logos, a second bottom logo and a ViewSwitcher. The root is kept as a plain View
 * and is exposed twice, through getRoot() and as splashActivity. bind finds the six children in
 * declaration order and throws a NullPointerException naming the first absent id. inflate creates
 * the views and delegates to bind.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class ActivitySplashBinding implements ViewBinding {
    /**
     * Typed as View, so bind casts nothing on the root. A root that is not a ViewGroup has no
     * children to search, so bind then fails on app_version.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView appVersion;

    @NonNull
    public final ImageView firstLogoBottom;

    @NonNull
    public final ImageView firstLogoTop;

    @NonNull
    public final ViewSwitcher logoSplashSwitcherBottom;

    @NonNull
    public final ImageView secondLogoBottom;

    /**
     * Always the same object as rootView, because bind passes rootView for both arguments.
     */
    @NonNull
    public final View splashActivity;

    @NonNull
    public final TextView textviewProductBy;

    private ActivitySplashBinding(@NonNull View rootView, @NonNull TextView appVersion,
            @NonNull ImageView firstLogoBottom, @NonNull ImageView firstLogoTop,
            @NonNull ViewSwitcher logoSplashSwitcherBottom, @NonNull ImageView secondLogoBottom,
            @NonNull View splashActivity, @NonNull TextView textviewProductBy) {
        this.rootView = rootView;
        this.appVersion = appVersion;
        this.firstLogoBottom = firstLogoBottom;
        this.firstLogoTop = firstLogoTop;
        this.logoSplashSwitcherBottom = logoSplashSwitcherBottom;
        this.secondLogoBottom = secondLogoBottom;
        this.splashActivity = splashActivity;
        this.textviewProductBy = textviewProductBy;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added to parent only when attachToParent is true,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order: app_version, first_logo_bottom, first_logo_top,
        // logo_splash_switcher_bottom, second_logo_bottom, textview_product_by. Only the first
        // missing one is reported.
        missingId: {
            TextView appVersion = ViewBindings.findChildViewById(rootView, R.id.app_version);
            if (appVersion == null) {
                id = R.id.app_version;
                break missingId;
            }

            ImageView firstLogoBottom = ViewBindings.findChildViewById(rootView, R.id.first_logo_bottom);
            if (firstLogoBottom == null) {
                id = R.id.first_logo_bottom;
                break missingId;
            }

            ImageView firstLogoTop = ViewBindings.findChildViewById(rootView, R.id.first_logo_top);
            if (firstLogoTop == null) {
                id = R.id.first_logo_top;
                break missingId;
            }

            // A child with this id that is not a ViewSwitcher fails the assignment with
            // ClassCastException rather than the missing-view error.
            ViewSwitcher logoSplashSwitcherBottom = ViewBindings.findChildViewById(rootView,
                    R.id.logo_splash_switcher_bottom);
            if (logoSplashSwitcherBottom == null) {
                id = R.id.logo_splash_switcher_bottom;
                break missingId;
            }

            ImageView secondLogoBottom = ViewBindings.findChildViewById(rootView, R.id.second_logo_bottom);
            if (secondLogoBottom == null) {
                id = R.id.second_logo_bottom;
                break missingId;
            }

            TextView textviewProductBy = ViewBindings.findChildViewById(rootView, R.id.textview_product_by);
            if (textviewProductBy == null) {
                id = R.id.textview_product_by;
                break missingId;
            }

            // rootView fills both the root and splashActivity slots, because no child lookup can
            // return the root itself.
            return new ActivitySplashBinding(rootView, appVersion, firstLogoBottom, firstLogoTop,
                    logoSplashSwitcherBottom, secondLogoBottom, rootView, textviewProductBy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

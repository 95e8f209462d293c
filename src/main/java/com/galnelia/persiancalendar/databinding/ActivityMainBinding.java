/*
 * Wraps the activity_main layout. Its root DrawerLayout is exposed both as the root and as drawer,
 * together with the fragment container for navigation and the drawer slider view. bind checks
 * nav_host_container before navigation and throws a NullPointerException naming the first one
 * missing. inflate creates the layout and delegates to bind.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawer;

    @NonNull
    public final FragmentContainerView navHostContainer;

    @NonNull
    public final MaterialDrawerSliderView navigation;

    private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawer,
            @NonNull FragmentContainerView navHostContainer,
            @NonNull MaterialDrawerSliderView navigation) {
        this.rootView = rootView;
        this.drawer = drawer;
        this.navHostContainer = navHostContainer;
        this.navigation = navigation;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added only when attachToParent is true, in which
        // case parent must not be null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The drawer is the root itself, taken by cast, because findChildViewById searches
            // only below rootView. A root that is not a DrawerLayout throws ClassCastException
            // here.
            DrawerLayout drawer = (DrawerLayout) rootView;

            FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView,
                    R.id.nav_host_container);
            if (navHostContainer == null) {
                id = R.id.nav_host_container;
                break missingId;
            }

            MaterialDrawerSliderView navigation = ViewBindings.findChildViewById(rootView, R.id.navigation);
            if (navigation == null) {
                id = R.id.navigation;
                break missingId;
            }

            // drawer and rootView are the same object, so getRoot() and drawer always refer to one
            // DrawerLayout.
            return new ActivityMainBinding((DrawerLayout) rootView, drawer, navHostContainer,
                    navigation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to seven views of the fragment_device_info layout. inflate builds the tree
 * and passes the root to bind, which looks up six children by ID in a fixed order and treats the
 * root itself as the seventh. The first lookup that returns null ends bind with a
 * NullPointerException naming that ID. The resulting holder is immutable, and getRoot returns the
 * root for display.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;

public final class FragmentDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final CircularRevealCoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Refers to the same object as rootView: bind assigns the cast root to both, so the root is also
   * reachable publicly under this name.
   */
  @NonNull
  public final CircularRevealCoordinatorLayout circularReveal;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  private FragmentDeviceInfoBinding(@NonNull CircularRevealCoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull CircularRevealCoordinatorLayout circularReveal, @NonNull ImageView expandedImage,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bottomNavigation = bottomNavigation;
    this.circularReveal = circularReveal;
    this.expandedImage = expandedImage;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CircularRevealCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the root is attached by addView when attachToParent is
    // true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so that a break leaves the ID of the view that failed.
    // For example, if appbarLayout and bottom_navigation are found but expandedImage is not, the
    // exception names expandedImage.
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // The root is cast after two lookups, so a missing appbarLayout or bottom_navigation is
      // reported before a wrong root type shows up as ClassCastException.
      CircularRevealCoordinatorLayout circularReveal = (CircularRevealCoordinatorLayout) rootView;
      id = R.id.expandedImage;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // circularReveal is passed twice, filling both the private root and the public
      // circularReveal field.
      return new FragmentDeviceInfoBinding(circularReveal, appbarLayout,
          bottomNavigation, circularReveal, expandedImage, recyclerView,
          toolbar, toolbarLayout);
    }
    // Resources.getResourceName turns the numeric ID into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

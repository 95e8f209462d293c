/*
 * Binds the fragment_calendar layout, whose root must be a CoordinatorLayout, to six typed fields:
 * the app bar, collapsing toolbar, toolbar, bottom navigation, fragment container and extended
 * floating button. The inflate overloads inflate without attaching and then call bind. bind looks
 * up each id in turn and throws a NullPointerException naming the first one it cannot find.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigatinView;

  @NonNull
  public final FragmentContainerView calendarViewContainer;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ExtendedFloatingActionButton fabAddEvent;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and unchecked; an instance exists only once bind has found every view.
   */
  private FragmentCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNavigatinView,
      @NonNull FragmentContainerView calendarViewContainer,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ExtendedFloatingActionButton fabAddEvent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomNavigatinView = bottomNavigatinView;
    this.calendarViewContainer = calendarViewContainer;
    this.collapsingToolbar = collapsingToolbar;
    this.fabAddEvent = fabAddEvent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching is done below, so that inflate returns the
    // layout's own root for bind.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the error path after this labeled block can name the first
    // view that was missing. Success returns from inside the block.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The lookup type decides the cast. A view of another class under this id throws a
      // ClassCastException instead of the missing-view exception.
      id = R.id.bottom_navigatin_view;
      BottomNavigationView bottomNavigatinView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigatinView == null) {
        break missingId;
      }

      id = R.id.calendar_view_container;
      FragmentContainerView calendarViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarViewContainer == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fab_add_event;
      ExtendedFloatingActionButton fabAddEvent = ViewBindings.findChildViewById(rootView, id);
      if (fabAddEvent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is any type other than
      // CoordinatorLayout. The arguments follow the constructor's parameter order.
      return new FragmentCalendarBinding((CoordinatorLayout) rootView, appBarLayout,
          bottomNavigatinView, calendarViewContainer, collapsingToolbar, fabAddEvent, toolbar);
    }
    // Reached only through a break. The message carries the resource name of the id that failed,
    // for example one ending in id/toolbar if only the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

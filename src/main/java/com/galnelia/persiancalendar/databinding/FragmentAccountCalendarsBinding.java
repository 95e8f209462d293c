/*
 * Collects the views of fragment_account_calendars, including a nested AppBarBinding for the
 * included app bar. inflate hands the layout root to bind. bind checks each required child in a
 * fixed order and gives up at the first one absent. Only a complete set reaches the private
 * constructor, so every public field is non-null afterwards.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

/**
 * Binds fragment_account_calendars. Hand-written (no binding generator in this build): the calendar
 * list in its SwipeRefreshLayout and the empty note.
 */
public final class FragmentAccountCalendarsBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noCollections;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, and only with views it has already found.
   */
  private FragmentAccountCalendarsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull LinearLayout empty, @NonNull RecyclerView list,
          @NonNull TextView noCollections, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.empty = empty;
    this.list = list;
    this.noCollections = noCollections;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountCalendarsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountCalendarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is the layout's own root. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_account_calendars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountCalendarsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the exception names the first missing id in the order
    // below.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar view is wrapped in its own binding. A failure inside AppBarBinding.bind
      // propagates from there, not through the message below.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.empty;
      // empty is typed as LinearLayout here. A view with this id but another class fails the cast
      // with ClassCastException.
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_collections;
      TextView noCollections = ViewBindings.findChildViewById(rootView, id);
      if (noCollections == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // The refresh layout is looked up by its own id, below the same root as the list.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws after all the lookups succeed.
      return new FragmentAccountCalendarsBinding((LinearLayout) rootView, binding_appBar, empty,
          list, noCollections, swipeRefresh);
    }
    // With app_bar missing, the message reads "Missing required view with ID: <app
    // package>:id/app_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

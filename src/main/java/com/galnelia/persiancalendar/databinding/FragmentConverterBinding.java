/*
 * Holds typed references to four views of the fragment_converter layout and to its
 * CoordinatorLayout root. inflate builds the view tree and passes the root to bind. bind finds
 * each child by ID, wraps the app bar view in an AppBarBinding and returns an immutable holder. If
 * it cannot find an ID, it throws a NullPointerException naming the first one missing.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.galnelia.persiancalendar.ui.shared.CalendarsView;
import com.galnelia.persiancalendar.ui.shared.DayPickerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentConverterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final CalendarsView calendarsView;

  @NonNull
  public final DayPickerView dayPickerView;

  @NonNull
  public final FloatingActionButton todayButton;

  private FragmentConverterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull CalendarsView calendarsView,
      @NonNull DayPickerView dayPickerView, @NonNull FloatingActionButton todayButton) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.calendarsView = calendarsView;
    this.dayPickerView = dayPickerView;
    this.todayButton = todayButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConverterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConverterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached by addView below when asked,
    // and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_converter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConverterBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves this labeled block for the throw with id still holding the ID just tried,
    // so the message names the first missing view in lookup order.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      // A null app bar needs no break: skipping this branch ends the block, and control falls to
      // the throw with id still set to app_bar.
      if (appBar != null) {
        AppBarBinding binding_appBar = AppBarBinding.bind(appBar);
        id = R.id.calendars_view;
        CalendarsView calendarsView = ViewBindings.findChildViewById(rootView, id);
        if (calendarsView == null) {
          break missingId;
        }

        id = R.id.day_picker_view;
        DayPickerView dayPickerView = ViewBindings.findChildViewById(rootView, id);
        if (dayPickerView == null) {
          break missingId;
        }

        id = R.id.today_button;
        FloatingActionButton todayButton = ViewBindings.findChildViewById(rootView, id);
        if (todayButton == null) {
          break missingId;
        }

        // The cast throws ClassCastException if the root is not a CoordinatorLayout.
        return new FragmentConverterBinding((CoordinatorLayout) rootView, binding_appBar,
            calendarsView, dayPickerView, todayButton);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

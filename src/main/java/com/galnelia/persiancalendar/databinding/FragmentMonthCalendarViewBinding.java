/*
 * Binds fragment_month_calendar_view to its two required views, the CalendarPager and the
 * RecyclerView. inflate passes the layout root to bind. bind looks up both children and builds the
 * binding only if both are present. Otherwise it throws with the name of the first one missing.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.galnelia.persiancalendar.ui.calendar.month.CalendarPager;

/**
 * Binds fragment_month_calendar_view. Hand-written (no binding generator in this build): the month
 * pager and the list of the selected day's events.
 */
public final class FragmentMonthCalendarViewBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarPager calendarPager;

  @NonNull
  public final RecyclerView listEvents;

  /**
   * Called only from bind with both views found.
   */
  private FragmentMonthCalendarViewBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarPager calendarPager, @NonNull RecyclerView listEvents) {
    this.rootView = rootView;
    this.calendarPager = calendarPager;
    this.listEvents = listEvents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonthCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the layout root is returned. The manual addView needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_month_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthCalendarViewBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup for the error message.
    int id;
    missingId: {
      id = R.id.calendar_pager;
      // The implied cast to CalendarPager throws ClassCastException if the view with this id is of
      // another class.
      CalendarPager calendarPager = ViewBindings.findChildViewById(rootView, id);
      if (calendarPager == null) {
        break missingId;
      }

      id = R.id.list_events;
      RecyclerView listEvents = ViewBindings.findChildViewById(rootView, id);
      if (listEvents == null) {
        // If both views are absent, only calendar_pager is reported, since it is checked first.
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws.
      return new FragmentMonthCalendarViewBinding((LinearLayout) rootView, calendarPager,
          listEvents);
    }
    // Turns the id into package:type/entry, for example "<app package>:id/list_events".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

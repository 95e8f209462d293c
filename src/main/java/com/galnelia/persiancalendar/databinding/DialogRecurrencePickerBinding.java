/*
 * Holds typed references to the LinearLayout root of the dialog_recurrence_picker layout and to
 * eighteen of its child views, so callers read fields instead of repeating id lookups. Both
 * inflate overloads end in bind, which resolves every child by id in a fixed, alphabetical order.
 * It builds the binding only when all of them are found; otherwise it throws a
 * NullPointerException naming the first absent id. The references are final and never change after
 * construction, though the views they point to stay mutable.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.galnelia.persiancalendar.ui.events.dialog.LinearLayoutWithMaxWidth;

public final class DialogRecurrencePickerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view that was passed to bind, cast to LinearLayout, so a
   * layout whose root element is another type fails at that cast with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button done;

  @NonNull
  public final EditText endCount;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final LinearLayout endGroup;

  @NonNull
  public final Spinner endSpinner;

  @NonNull
  public final Spinner freqSpinner;

  @NonNull
  public final EditText interval;

  @NonNull
  public final LinearLayout intervalGroup;

  @NonNull
  public final TextView intervalPostText;

  @NonNull
  public final TextView intervalPreText;

  @NonNull
  public final RadioGroup monthGroup;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final TextView postEndCount;

  @NonNull
  public final RadioButton repeatMonthlyByNthDayOfMonth;

  @NonNull
  public final RadioButton repeatMonthlyByNthDayOfTheWeek;

  @NonNull
  public final SwitchCompat repeatSwitch;

  @NonNull
  public final LinearLayoutWithMaxWidth weekGroup;

  @NonNull
  public final LinearLayoutWithMaxWidth weekGroup2;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null before calling this.
   */
  private DialogRecurrencePickerBinding(@NonNull LinearLayout rootView, @NonNull Button done,
      @NonNull EditText endCount, @NonNull TextView endDate, @NonNull LinearLayout endGroup,
      @NonNull Spinner endSpinner, @NonNull Spinner freqSpinner, @NonNull EditText interval,
      @NonNull LinearLayout intervalGroup, @NonNull TextView intervalPostText,
      @NonNull TextView intervalPreText, @NonNull RadioGroup monthGroup,
      @NonNull LinearLayout options, @NonNull TextView postEndCount,
      @NonNull RadioButton repeatMonthlyByNthDayOfMonth,
      @NonNull RadioButton repeatMonthlyByNthDayOfTheWeek, @NonNull SwitchCompat repeatSwitch,
      @NonNull LinearLayoutWithMaxWidth weekGroup, @NonNull LinearLayoutWithMaxWidth weekGroup2) {
    this.rootView = rootView;
    this.done = done;
    this.endCount = endCount;
    this.endDate = endDate;
    this.endGroup = endGroup;
    this.endSpinner = endSpinner;
    this.freqSpinner = freqSpinner;
    this.interval = interval;
    this.intervalGroup = intervalGroup;
    this.intervalPostText = intervalPostText;
    this.intervalPreText = intervalPreText;
    this.monthGroup = monthGroup;
    this.options = options;
    this.postEndCount = postEndCount;
    this.repeatMonthlyByNthDayOfMonth = repeatMonthlyByNthDayOfMonth;
    this.repeatMonthlyByNthDayOfTheWeek = repeatMonthlyByNthDayOfTheWeek;
    this.repeatSwitch = repeatSwitch;
    this.weekGroup = weekGroup;
    this.weekGroup2 = weekGroup2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes are not resolved against any container; use the
   * three-argument form when the eventual parent is known.
   */
  @NonNull
  public static DialogRecurrencePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecurrencePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params suited to that container, but never attaches
    // here: with attach on, LayoutInflater returns the parent rather than the inflated root, and
    // bind needs the inflated root.
    View root = inflater.inflate(R.layout.dialog_recurrence_picker, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view already inflated from this layout. Each lookup must succeed before the next one
   * runs, so a layout missing both done and weekGroup reports only done.
   */
  @NonNull
  public static DialogRecurrencePickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // Every break leaves id holding the id whose lookup failed, and the code after the block turns
    // that id into a readable resource name.
    missingId: {
      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.endCount;
      EditText endCount = ViewBindings.findChildViewById(rootView, id);
      if (endCount == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endGroup;
      LinearLayout endGroup = ViewBindings.findChildViewById(rootView, id);
      if (endGroup == null) {
        break missingId;
      }

      id = R.id.endSpinner;
      Spinner endSpinner = ViewBindings.findChildViewById(rootView, id);
      if (endSpinner == null) {
        break missingId;
      }

      id = R.id.freqSpinner;
      Spinner freqSpinner = ViewBindings.findChildViewById(rootView, id);
      if (freqSpinner == null) {
        break missingId;
      }

      id = R.id.interval;
      EditText interval = ViewBindings.findChildViewById(rootView, id);
      if (interval == null) {
        break missingId;
      }

      id = R.id.intervalGroup;
      LinearLayout intervalGroup = ViewBindings.findChildViewById(rootView, id);
      if (intervalGroup == null) {
        break missingId;
      }

      id = R.id.intervalPostText;
      TextView intervalPostText = ViewBindings.findChildViewById(rootView, id);
      if (intervalPostText == null) {
        break missingId;
      }

      id = R.id.intervalPreText;
      TextView intervalPreText = ViewBindings.findChildViewById(rootView, id);
      if (intervalPreText == null) {
        break missingId;
      }

      id = R.id.monthGroup;
      RadioGroup monthGroup = ViewBindings.findChildViewById(rootView, id);
      if (monthGroup == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.postEndCount;
      TextView postEndCount = ViewBindings.findChildViewById(rootView, id);
      if (postEndCount == null) {
        break missingId;
      }

      id = R.id.repeatMonthlyByNthDayOfMonth;
      RadioButton repeatMonthlyByNthDayOfMonth = ViewBindings.findChildViewById(rootView, id);
      if (repeatMonthlyByNthDayOfMonth == null) {
        break missingId;
      }

      id = R.id.repeatMonthlyByNthDayOfTheWeek;
      RadioButton repeatMonthlyByNthDayOfTheWeek = ViewBindings.findChildViewById(rootView, id);
      if (repeatMonthlyByNthDayOfTheWeek == null) {
        break missingId;
      }

      // The resource id here is repeat_switch while the field is repeatSwitch, so searching the
      // code for one spelling will not find the other.
      id = R.id.repeat_switch;
      SwitchCompat repeatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (repeatSwitch == null) {
        break missingId;
      }

      id = R.id.weekGroup;
      LinearLayoutWithMaxWidth weekGroup = ViewBindings.findChildViewById(rootView, id);
      if (weekGroup == null) {
        break missingId;
      }

      id = R.id.weekGroup2;
      LinearLayoutWithMaxWidth weekGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (weekGroup2 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null; the cast assumes the layout's
      // root element is a LinearLayout.
      return new DialogRecurrencePickerBinding((LinearLayout) rootView, done, endCount, endDate,
          endGroup, endSpinner, freqSpinner, interval, intervalGroup, intervalPostText,
          intervalPreText, monthGroup, options, postEndCount, repeatMonthlyByNthDayOfMonth,
          repeatMonthlyByNthDayOfTheWeek, repeatSwitch, weekGroup, weekGroup2);
    }
    // Example: if the layout lacked endSpinner, id still holds R.id.endSpinner here. The message
    // then ends with that id's full name as getResourceName returns it, in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to twenty-four views bound from the fragment_event_info layout, plus its
 * LinearLayout root. inflate builds the tree and passes the root to bind. bind wraps the app_bar
 * view in an AppBarBinding, then looks up every other child by ID in the order the fields are
 * declared. The first lookup that returns null aborts with a NullPointerException naming that ID,
 * so a holder is only built when all views are present. Every field is final and set once in the
 * private constructor.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class FragmentEventInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from AppBarBinding.bind on the view found under app_bar; the found view itself is not kept
   * as a separate field.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final Button deleteEvent;

  @NonNull
  public final Button editEvent;

  /**
   * Looked up and required like every other view; bind sets neither its text nor its visibility,
   * so both come from the layout.
   */
  @NonNull
  public final TextView eventInfoErrorMsg;

  @NonNull
  public final LinearLayout linearEventTitle;

  /**
   * The group and the three radio buttons are each looked up from the root by their own ID, so
   * each button is reachable directly without going through the group.
   */
  @NonNull
  public final RadioGroup radioAttendeeParent;

  @NonNull
  public final RadioButton radioMaybe;

  @NonNull
  public final RadioButton radioNo;

  @NonNull
  public final RadioButton radioYes;

  /**
   * Typed as RecyclerView; bind only finds it and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView reminderItemsContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button sendEmailToGuestsButton;

  @NonNull
  public final TextView textAttendingLabel;

  /**
   * Declared as Button, not TextView. The generic lookup result is cast to Button on assignment,
   * so the view under textview_alarm must be a Button or subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button textviewAlarm;

  @NonNull
  public final TextView textviewAttendersTitle;

  @NonNull
  public final TextView textviewAttendersValue;

  @NonNull
  public final TextView textviewCalendar;

  @NonNull
  public final TextView textviewDateTime;

  @NonNull
  public final TextView textviewEventDescriptions;

  @NonNull
  public final TextView textviewLocation;

  @NonNull
  public final TextView textviewOrganizer;

  @NonNull
  public final TextView textviewResourcesTitle;

  @NonNull
  public final TextView textviewResourcesValue;

  @NonNull
  public final TextView textviewTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself does no checks.
   */
  private FragmentEventInfoBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull Button deleteEvent, @NonNull Button editEvent, @NonNull TextView eventInfoErrorMsg,
      @NonNull LinearLayout linearEventTitle, @NonNull RadioGroup radioAttendeeParent,
      @NonNull RadioButton radioMaybe, @NonNull RadioButton radioNo, @NonNull RadioButton radioYes,
      @NonNull RecyclerView reminderItemsContainer, @NonNull NestedScrollView scrollView,
      @NonNull Button sendEmailToGuestsButton, @NonNull TextView textAttendingLabel,
      @NonNull Button textviewAlarm, @NonNull TextView textviewAttendersTitle,
      @NonNull TextView textviewAttendersValue, @NonNull TextView textviewCalendar,
      @NonNull TextView textviewDateTime, @NonNull TextView textviewEventDescriptions,
      @NonNull TextView textviewLocation, @NonNull TextView textviewOrganizer,
      @NonNull TextView textviewResourcesTitle, @NonNull TextView textviewResourcesValue,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.deleteEvent = deleteEvent;
    this.editEvent = editEvent;
    this.eventInfoErrorMsg = eventInfoErrorMsg;
    this.linearEventTitle = linearEventTitle;
    this.radioAttendeeParent = radioAttendeeParent;
    this.radioMaybe = radioMaybe;
    this.radioNo = radioNo;
    this.radioYes = radioYes;
    this.reminderItemsContainer = reminderItemsContainer;
    this.scrollView = scrollView;
    this.sendEmailToGuestsButton = sendEmailToGuestsButton;
    this.textAttendingLabel = textAttendingLabel;
    this.textviewAlarm = textviewAlarm;
    this.textviewAttendersTitle = textviewAttendersTitle;
    this.textviewAttendersValue = textviewAttendersValue;
    this.textviewCalendar = textviewCalendar;
    this.textviewDateTime = textviewDateTime;
    this.textviewEventDescriptions = textviewEventDescriptions;
    this.textviewLocation = textviewLocation;
    this.textviewOrganizer = textviewOrganizer;
    this.textviewResourcesTitle = textviewResourcesTitle;
    this.textviewResourcesValue = textviewResourcesValue;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching is done by addView below so that
    // bind always receives the layout root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_event_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root built from fragment_event_info, whether by inflate or elsewhere; a root from
   * another layout fails on its first absent ID.
   */
  @NonNull
  public static FragmentEventInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits normally only by its return; each break jumps to the throw with id
    // holding the ID that failed.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested binding is built as soon as app_bar is found, before any other lookup, so any
      // failure inside it surfaces first.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      // From here each lookup follows the same steps: set id, find, break on null. For example, if
      // only textview_location is absent, the nineteen earlier lookups succeed and the message
      // names textview_location.
      id = R.id.delete_event;
      Button deleteEvent = ViewBindings.findChildViewById(rootView, id);
      if (deleteEvent == null) {
        break missingId;
      }

      id = R.id.edit_event;
      Button editEvent = ViewBindings.findChildViewById(rootView, id);
      if (editEvent == null) {
        break missingId;
      }

      id = R.id.event_info_error_msg;
      TextView eventInfoErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (eventInfoErrorMsg == null) {
        break missingId;
      }

      id = R.id.linear_event_title;
      LinearLayout linearEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearEventTitle == null) {
        break missingId;
      }

      // The group is found by its own ID, and the buttons after it are looked up from the root,
      // not from inside the group.
      id = R.id.radio_attendee_parent;
      RadioGroup radioAttendeeParent = ViewBindings.findChildViewById(rootView, id);
      if (radioAttendeeParent == null) {
        break missingId;
      }

      id = R.id.radio_maybe;
      RadioButton radioMaybe = ViewBindings.findChildViewById(rootView, id);
      if (radioMaybe == null) {
        break missingId;
      }

      id = R.id.radio_no;
      RadioButton radioNo = ViewBindings.findChildViewById(rootView, id);
      if (radioNo == null) {
        break missingId;
      }

      id = R.id.radio_yes;
      RadioButton radioYes = ViewBindings.findChildViewById(rootView, id);
      if (radioYes == null) {
        break missingId;
      }

      id = R.id.reminder_items_container;
      RecyclerView reminderItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reminderItemsContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_email_to_guests_button;
      Button sendEmailToGuestsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailToGuestsButton == null) {
        break missingId;
      }

      id = R.id.text_attending_label;
      TextView textAttendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (textAttendingLabel == null) {
        break missingId;
      }

      id = R.id.textview_alarm;
      Button textviewAlarm = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarm == null) {
        break missingId;
      }

      id = R.id.textview_attenders_title;
      TextView textviewAttendersTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewAttendersTitle == null) {
        break missingId;
      }

      id = R.id.textview_attenders_value;
      TextView textviewAttendersValue = ViewBindings.findChildViewById(rootView, id);
      if (textviewAttendersValue == null) {
        break missingId;
      }

      id = R.id.textview_calendar;
      TextView textviewCalendar = ViewBindings.findChildViewById(rootView, id);
      if (textviewCalendar == null) {
        break missingId;
      }

      id = R.id.textview_date_time;
      TextView textviewDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewDateTime == null) {
        break missingId;
      }

      id = R.id.textview_event_descriptions;
      TextView textviewEventDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (textviewEventDescriptions == null) {
        break missingId;
      }

      id = R.id.textview_location;
      TextView textviewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textviewLocation == null) {
        break missingId;
      }

      id = R.id.textview_organizer;
      TextView textviewOrganizer = ViewBindings.findChildViewById(rootView, id);
      if (textviewOrganizer == null) {
        break missingId;
      }

      id = R.id.textview_resources_title;
      TextView textviewResourcesTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewResourcesTitle == null) {
        break missingId;
      }

      id = R.id.textview_resources_value;
      TextView textviewResourcesValue = ViewBindings.findChildViewById(rootView, id);
      if (textviewResourcesValue == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      // textview_title is the last lookup; reaching the return means every required ID was found.
      if (textviewTitle == null) {
        break missingId;
      }

      // All twenty-four found views go to the constructor in declaration order; the root cast
      // throws ClassCastException if the root is not a LinearLayout.
      return new FragmentEventInfoBinding((LinearLayout) rootView, binding_appBar, deleteEvent,
          editEvent, eventInfoErrorMsg, linearEventTitle, radioAttendeeParent, radioMaybe, radioNo,
          radioYes, reminderItemsContainer, scrollView, sendEmailToGuestsButton, textAttendingLabel,
          textviewAlarm, textviewAttendersTitle, textviewAttendersValue, textviewCalendar,
          textviewDateTime, textviewEventDescriptions, textviewLocation, textviewOrganizer,
          textviewResourcesTitle, textviewResourcesValue, textviewTitle);
    }
    // Resolves the failing numeric ID to its full resource name, such as one ending in
    // id/textview_title, so the message names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

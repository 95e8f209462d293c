/*
 * Wraps the inflated fragment_add_event layout in an object that holds a typed reference to each
 * of its identified child views, so callers read fields instead of searching the tree themselves.
 * Both inflate overloads inflate the layout and hand its root to bind. bind looks up every id in a
 * fixed order, turns the app_bar view into its own AppBarBinding, and passes all results to the
 * private constructor. The first id it cannot find stops the lookups and raises a
 * NullPointerException naming that id, so a returned instance never has a null field.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, because the constructor is private, and both inflate overloads
 * end in bind. Every field is final and set once, so an instance reflects the view tree as it
 * stood when it was bound.
 */
public final class FragmentAddEventBinding implements ViewBinding {
  /**
   * The layout root is kept private and handed out through getRoot. bind casts whatever view it
   * receives to LinearLayout, so the layout's top element must be a LinearLayout or binding fails
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a view but a nested binding object, built by AppBarBinding.bind from the view with
   * id app_bar. It gives access to that included part of the layout through its own fields.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ImageButton buttonColor;

  @NonNull
  public final Button buttonEndDate;

  @NonNull
  public final Button buttonEndTime;

  /**
   * Typed as TextView, while the start and end date and time controls are Button. The view under
   * button_repeat_interval must be a TextView or a subclass, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final TextView buttonRepeatInterval;

  @NonNull
  public final Button buttonStartDate;

  @NonNull
  public final Button buttonStartTime;

  @NonNull
  public final ImageView calendarSelectorGroupIcon;

  @NonNull
  public final Spinner calendarsSpinner;

  /**
   * The ten dividers are ordered by name rather than by number: divider1, divider10, divider2 and
   * on to divider9. The same order is used for the constructor parameters and for bind's argument
   * list. All of them are plain View, so two of them swapped in one list would still compile and
   * would silently bind the wrong divider.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider10;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  @NonNull
  public final TextInputEditText editTextAttendees;

  @NonNull
  public final TextInputEditText editTextDescriptions;

  @NonNull
  public final TextInputEditText editTextLocation;

  @NonNull
  public final TextInputEditText editTextOptionals;

  @NonNull
  public final TextInputEditText editTextResources;

  @NonNull
  public final TextInputEditText editTextTitle;

  @NonNull
  public final LinearLayout guestCanContainer;

  @NonNull
  public final ImageView guestCanExpander;

  @NonNull
  public final ViewAnimator guestCanExpanderContainer;

  @NonNull
  public final ImageView imageDisplayType;

  @NonNull
  public final ImageView imagePrivacyState;

  @NonNull
  public final ImageView recipientExpander;

  @NonNull
  public final ViewAnimator recipientExpanderContainer;

  @NonNull
  public final TextView reminderAdd;

  /**
   * Only the RecyclerView itself is captured; no adapter or layout manager is set anywhere in this
   * class.
   */
  @NonNull
  public final RecyclerView reminderItemsList;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Spinner spinnerDisplayType;

  @NonNull
  public final Spinner spinnerPrivacyState;

  @NonNull
  public final SwitchMaterial switchAllDay;

  @NonNull
  public final SwitchMaterial switchInviteOthers;

  @NonNull
  public final SwitchMaterial switchModifyEvent;

  @NonNull
  public final TextInputLayout textInputAttendees;

  @NonNull
  public final TextInputLayout textInputOptional;

  @NonNull
  public final TextView textViewAttendeesTitle;

  @NonNull
  public final TextView textViewGuestCan;

  @NonNull
  public final TextView textViewOptionalTitle;

  /**
   * Stores each argument in its matching field with no checks. The non-null contract is upheld by
   * bind, which throws before it gets here if any lookup failed.
   */
  private FragmentAddEventBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull ImageButton buttonColor, @NonNull Button buttonEndDate,
      @NonNull Button buttonEndTime, @NonNull TextView buttonRepeatInterval,
      @NonNull Button buttonStartDate, @NonNull Button buttonStartTime,
      @NonNull ImageView calendarSelectorGroupIcon, @NonNull Spinner calendarsSpinner,
      @NonNull View divider1, @NonNull View divider10, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View divider6, @NonNull View divider7, @NonNull View divider8,
      @NonNull View divider9, @NonNull TextInputEditText editTextAttendees,
      @NonNull TextInputEditText editTextDescriptions, @NonNull TextInputEditText editTextLocation,
      @NonNull TextInputEditText editTextOptionals, @NonNull TextInputEditText editTextResources,
      @NonNull TextInputEditText editTextTitle, @NonNull LinearLayout guestCanContainer,
      @NonNull ImageView guestCanExpander,
      @NonNull ViewAnimator guestCanExpanderContainer, @NonNull ImageView imageDisplayType,
      @NonNull ImageView imagePrivacyState, @NonNull ImageView recipientExpander,
      @NonNull ViewAnimator recipientExpanderContainer, @NonNull TextView reminderAdd,
      @NonNull RecyclerView reminderItemsList, @NonNull ScrollView scrollView,
      @NonNull Spinner spinnerDisplayType, @NonNull Spinner spinnerPrivacyState,
      @NonNull SwitchMaterial switchAllDay, @NonNull SwitchMaterial switchInviteOthers,
      @NonNull SwitchMaterial switchModifyEvent, @NonNull TextInputLayout textInputAttendees,
      @NonNull TextInputLayout textInputOptional, @NonNull TextView textViewAttendeesTitle,
      @NonNull TextView textViewGuestCan, @NonNull TextView textViewOptionalTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonColor = buttonColor;
    this.buttonEndDate = buttonEndDate;
    this.buttonEndTime = buttonEndTime;
    this.buttonRepeatInterval = buttonRepeatInterval;
    this.buttonStartDate = buttonStartDate;
    this.buttonStartTime = buttonStartTime;
    this.calendarSelectorGroupIcon = calendarSelectorGroupIcon;
    this.calendarsSpinner = calendarsSpinner;
    this.divider1 = divider1;
    this.divider10 = divider10;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.editTextAttendees = editTextAttendees;
    this.editTextDescriptions = editTextDescriptions;
    this.editTextLocation = editTextLocation;
    this.editTextOptionals = editTextOptionals;
    this.editTextResources = editTextResources;
    this.editTextTitle = editTextTitle;
    this.guestCanContainer = guestCanContainer;
    this.guestCanExpander = guestCanExpander;
    this.guestCanExpanderContainer = guestCanExpanderContainer;
    this.imageDisplayType = imageDisplayType;
    this.imagePrivacyState = imagePrivacyState;
    this.recipientExpander = recipientExpander;
    this.recipientExpanderContainer = recipientExpanderContainer;
    this.reminderAdd = reminderAdd;
    this.reminderItemsList = reminderItemsList;
    this.scrollView = scrollView;
    this.spinnerDisplayType = spinnerDisplayType;
    this.spinnerPrivacyState = spinnerPrivacyState;
    this.switchAllDay = switchAllDay;
    this.switchInviteOthers = switchInviteOthers;
    this.switchModifyEvent = switchModifyEvent;
    this.textInputAttendees = textInputAttendees;
    this.textInputOptional = textInputOptional;
    this.textViewAttendeesTitle = textViewAttendeesTitle;
    this.textViewGuestCan = textViewGuestCan;
    this.textViewOptionalTitle = textViewOptionalTitle;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout. It returns the same view that was
   * passed to bind, so the caller gets the whole inflated tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. With a null parent, LayoutInflater
   * has no container against which to build layout params for the root.
   */
  @NonNull
  public static FragmentAddEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentAddEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. That root is what bind needs. parent is passed only so that the root's layout params
    // are generated for that container.
    View root = inflater.inflate(R.layout.fragment_add_event, parent, false);
    // Attaching is done by hand after inflation, and only on request. With attachToParent false,
    // the caller adds the root itself, as a fragment host does with the view it is given.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. A failed lookup therefore throws while the root is already a
    // child of parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required ids, whether it came from inflate here or
   * was inflated elsewhere.
   */
  @NonNull
  public static FragmentAddEventBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the id of the view that
    // was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path after the block, while full
    // success returns from inside it. The code after the block therefore runs only on failure.
    missingId: {
      // Lookups run in the order below and stop at the first miss. If several ids are absent, only
      // the earliest in this sequence is reported, so app_bar is checked before all others.
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app_bar view is turned into its nested binding at once, before the remaining lookups.
      // Any exception from AppBarBinding.bind comes out of that call directly, not through this
      // method's error path.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);
      id = R.id.button_color;
      ImageButton buttonColor = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor == null) {
        break missingId;
      }
      id = R.id.button_end_date;
      Button buttonEndDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonEndDate == null) {
        break missingId;
      }
      id = R.id.button_end_time;
      Button buttonEndTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonEndTime == null) {
        break missingId;
      }
      id = R.id.button_repeat_interval;
      // findChildViewById returns a generic type, so the declared local type decides the cast. A
      // view of another class under this id fails here with a ClassCastException, not with the
      // missing-view exception.
      TextView buttonRepeatInterval = ViewBindings.findChildViewById(rootView, id);
      if (buttonRepeatInterval == null) {
        break missingId;
      }
      id = R.id.button_start_date;
      Button buttonStartDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartDate == null) {
        break missingId;
      }
      id = R.id.button_start_time;
      Button buttonStartTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartTime == null) {
        break missingId;
      }
      id = R.id.calendar_selector_group_icon;
      ImageView calendarSelectorGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarSelectorGroupIcon == null) {
        break missingId;
      }
      id = R.id.calendars_spinner;
      Spinner calendarsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (calendarsSpinner == null) {
        break missingId;
      }
      // Dividers are looked up in the same name order as the fields, with divider10 right after
      // divider1.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }
      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }
      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }
      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }
      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }
      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }
      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }
      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }
      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }
      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }
      id = R.id.edit_text_attendees;
      TextInputEditText editTextAttendees = ViewBindings.findChildViewById(rootView, id);
      if (editTextAttendees == null) {
        break missingId;
      }
      id = R.id.edit_text_descriptions;
      TextInputEditText editTextDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (editTextDescriptions == null) {
        break missingId;
      }
      id = R.id.edit_text_location;
      TextInputEditText editTextLocation = ViewBindings.findChildViewById(rootView, id);
      if (editTextLocation == null) {
        break missingId;
      }
      id = R.id.edit_text_optionals;
      TextInputEditText editTextOptionals = ViewBindings.findChildViewById(rootView, id);
      if (editTextOptionals == null) {
        break missingId;
      }
      id = R.id.edit_text_resources;
      TextInputEditText editTextResources = ViewBindings.findChildViewById(rootView, id);
      if (editTextResources == null) {
        break missingId;
      }
      id = R.id.edit_text_title;
      TextInputEditText editTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTextTitle == null) {
        break missingId;
      }
      id = R.id.guest_can_container;
      LinearLayout guestCanContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestCanContainer == null) {
        break missingId;
      }
      id = R.id.guest_can_expander;
      ImageView guestCanExpander = ViewBindings.findChildViewById(rootView, id);
      if (guestCanExpander == null) {
        break missingId;
      }
      id = R.id.guest_can_expander_container;
      ViewAnimator guestCanExpanderContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestCanExpanderContainer == null) {
        break missingId;
      }
      id = R.id.image_display_type;
      ImageView imageDisplayType = ViewBindings.findChildViewById(rootView, id);
      if (imageDisplayType == null) {
        break missingId;
      }
      id = R.id.image_privacy_state;
      ImageView imagePrivacyState = ViewBindings.findChildViewById(rootView, id);
      if (imagePrivacyState == null) {
        break missingId;
      }
      id = R.id.recipient_expander;
      ImageView recipientExpander = ViewBindings.findChildViewById(rootView, id);
      if (recipientExpander == null) {
        break missingId;
      }
      id = R.id.recipient_expander_container;
      ViewAnimator recipientExpanderContainer = ViewBindings.findChildViewById(rootView, id);
      if (recipientExpanderContainer == null) {
        break missingId;
      }
      id = R.id.reminder_add;
      TextView reminderAdd = ViewBindings.findChildViewById(rootView, id);
      if (reminderAdd == null) {
        break missingId;
      }
      id = R.id.reminder_items_list;
      RecyclerView reminderItemsList = ViewBindings.findChildViewById(rootView, id);
      if (reminderItemsList == null) {
        break missingId;
      }
      // Unlike the snake_case ids around it, this id is written scrollView, and the field carries
      // the same name.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.spinner_display_type;
      Spinner spinnerDisplayType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDisplayType == null) {
        break missingId;
      }
      id = R.id.spinner_privacy_state;
      Spinner spinnerPrivacyState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPrivacyState == null) {
        break missingId;
      }
      id = R.id.switch_all_day;
      SwitchMaterial switchAllDay = ViewBindings.findChildViewById(rootView, id);
      if (switchAllDay == null) {
        break missingId;
      }
      id = R.id.switch_invite_others;
      SwitchMaterial switchInviteOthers = ViewBindings.findChildViewById(rootView, id);
      if (switchInviteOthers == null) {
        break missingId;
      }
      id = R.id.switch_modify_event;
      SwitchMaterial switchModifyEvent = ViewBindings.findChildViewById(rootView, id);
      if (switchModifyEvent == null) {
        break missingId;
      }
      id = R.id.text_input_attendees;
      TextInputLayout textInputAttendees = ViewBindings.findChildViewById(rootView, id);
      if (textInputAttendees == null) {
        break missingId;
      }
      id = R.id.text_input_optional;
      TextInputLayout textInputOptional = ViewBindings.findChildViewById(rootView, id);
      if (textInputOptional == null) {
        break missingId;
      }
      id = R.id.text_view_attendees_title;
      TextView textViewAttendeesTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAttendeesTitle == null) {
        break missingId;
      }
      id = R.id.text_view_guest_can;
      TextView textViewGuestCan = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuestCan == null) {
        break missingId;
      }
      id = R.id.text_view_optional_title;
      TextView textViewOptionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewOptionalTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. The arguments must line up exactly with the
      // constructor's parameter order, because many neighbouring parameters share a type and a
      // swap would not be caught at compile time.
      return new FragmentAddEventBinding((LinearLayout) rootView, binding_appBar, buttonColor,
          buttonEndDate, buttonEndTime, buttonRepeatInterval, buttonStartDate, buttonStartTime,
          calendarSelectorGroupIcon, calendarsSpinner, divider1, divider10, divider2, divider3,
          divider4, divider5, divider6, divider7, divider8, divider9, editTextAttendees,
          editTextDescriptions, editTextLocation, editTextOptionals, editTextResources,
          editTextTitle, guestCanContainer, guestCanExpander, guestCanExpanderContainer,
          imageDisplayType, imagePrivacyState, recipientExpander, recipientExpanderContainer,
          reminderAdd, reminderItemsList, scrollView, spinnerDisplayType, spinnerPrivacyState,
          switchAllDay, switchInviteOthers, switchModifyEvent, textInputAttendees,
          textInputOptional, textViewAttendeesTitle, textViewGuestCan, textViewOptionalTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, so an absent edit_text_title gives a message ending in
    // id/edit_text_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller that wants to handle a
    // mismatched layout must catch that type. A view of the wrong class surfaces instead as a
    // ClassCastException from the lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

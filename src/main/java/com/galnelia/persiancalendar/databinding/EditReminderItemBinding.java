/*
 * Binds the edit_reminder_item layout: a ConstraintLayout root, two spinners and a remove button,
 * each resolved by id in bind. The inflate overloads end in bind, which either returns a complete
 * instance or throws a NullPointerException naming the first missing id, so a caller never
 * receives a partly filled binding.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class EditReminderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner reminderMethodValue;

  @NonNull
  public final Spinner reminderMinutesValue;

  @NonNull
  public final ImageButton reminderRemove;

  private EditReminderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner reminderMethodValue, @NonNull Spinner reminderMinutesValue,
      @NonNull ImageButton reminderRemove) {
    this.rootView = rootView;
    this.reminderMethodValue = reminderMethodValue;
    this.reminderMinutesValue = reminderMinutesValue;
    this.reminderRemove = reminderRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditReminderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditReminderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root gets that container's layout params, but attaches
    // separately so that bind receives the item's own root rather than the parent.
    View root = inflater.inflate(R.layout.edit_reminder_item, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditReminderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // The ids use underscores while the fields use camelCase; for example, reminder_method_value
      // is stored as reminderMethodValue.
      id = R.id.reminder_method_value;
      Spinner reminderMethodValue = ViewBindings.findChildViewById(rootView, id);
      if (reminderMethodValue == null) {
        break missingId;
      }

      id = R.id.reminder_minutes_value;
      Spinner reminderMinutesValue = ViewBindings.findChildViewById(rootView, id);
      if (reminderMinutesValue == null) {
        break missingId;
      }

      id = R.id.reminder_remove;
      ImageButton reminderRemove = ViewBindings.findChildViewById(rootView, id);
      if (reminderRemove == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new EditReminderItemBinding((ConstraintLayout) rootView, reminderMethodValue,
          reminderMinutesValue, reminderRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one row of list_item_account_caldav. It holds eight typed child views and has no nested
 * binding. inflate passes the row's root to bind. bind resolves every child in a fixed order and
 * throws at the first one absent, so a returned binding has all eight fields set. Rows are found
 * by id within this row's own root, so each inflated row gets its own views.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

/**
 * Binds list_item_account_caldav. Hand-written (no binding generator in this build): a calendar
 * row: colour, sync check box, texts, read-only / events / tasks labels and the overflow button.
 */
public final class ListItemAccountCaldavBinding implements ViewBinding {
  /**
   * The row root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionOverflow;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View color;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView events;

  @NonNull
  public final TextView readOnly;

  /**
   * The sync CheckBox. A view of another class with this id fails in bind with ClassCastException.
   */
  @NonNull
  public final CheckBox sync;

  @NonNull
  public final TextView tasks;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ListItemAccountCaldavBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionOverflow, @NonNull View color, @NonNull TextView description,
          @NonNull TextView events, @NonNull TextView readOnly, @NonNull CheckBox sync,
              @NonNull TextView tasks, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionOverflow = actionOverflow;
    this.color = color;
    this.description = description;
    this.events = events;
    this.readOnly = readOnly;
    this.sync = sync;
    this.tasks = tasks;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountCaldavBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row's layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountCaldavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the row root comes back. When a RecyclerView adapter
    // inflates rows, attachToParent must stay false because the RecyclerView adds item views
    // itself. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_account_caldav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountCaldavBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the view that stopped the chain.
    int id;
    missingId: {
      // The order is fixed: action_overflow, color, description, events, read_only, sync, tasks,
      // title. Only the first missing one is reported.
      id = R.id.action_overflow;
      ImageButton actionOverflow = ViewBindings.findChildViewById(rootView, id);
      if (actionOverflow == null) {
        break missingId;
      }

      id = R.id.color;
      // Because this is a plain View, only absence can fail here, never a wrong class.
      View color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.events;
      TextView events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.read_only;
      TextView readOnly = ViewBindings.findChildViewById(rootView, id);
      if (readOnly == null) {
        break missingId;
      }

      id = R.id.sync;
      CheckBox sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.tasks;
      TextView tasks = ViewBindings.findChildViewById(rootView, id);
      if (tasks == null) {
        break missingId;
      }

      id = R.id.title;
      // title is checked last. If it is the only missing view, the message names title after seven
      // successful lookups.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast requires the row root to be a LinearLayout and runs only after all eight lookups
      // succeed.
      return new ListItemAccountCaldavBinding((LinearLayout) rootView, actionOverflow, color,
          description, events, readOnly, sync, tasks, title);
    }
    // The name has the form package:type/entry, for example "<app package>:id/read_only" when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

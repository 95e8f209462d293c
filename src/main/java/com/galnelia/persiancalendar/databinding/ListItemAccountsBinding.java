/*
 * Wraps an inflated account row and holds its name text and progress bar, so callers reach them
 * without looking them up. inflate builds the row from its layout and passes the root to bind.
 * bind finds both child views and, if one is absent, throws with the resource name of the first
 * one missing.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

/**
 * Binds list_item_accounts. Hand-written (no binding generator in this build): an account row with
 * its sync progress bar.
 */
public final class ListItemAccountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final ProgressBar progress;

  private ListItemAccountsBinding(@NonNull LinearLayout rootView, @NonNull TextView accountName,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated with attachToParent false and added by hand. Inflating with true would
    // return parent instead of the row, and bind needs the row root itself.
    View root = inflater.inflate(R.layout.list_item_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountsBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id last looked up, so after a break it names the missing view.
    missingId: {
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ListItemAccountsBinding((LinearLayout) rootView, accountName, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

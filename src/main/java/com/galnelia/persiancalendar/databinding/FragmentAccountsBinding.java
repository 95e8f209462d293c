/*
 * Binds fragment_accounts: the nested app bar binding plus three views. inflate passes the layout
 * root to bind. bind finds each child in turn and stops at the first absent one, so a returned
 * binding has every field set. The exception message names exactly one id, the first missing one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

/**
 * Binds fragment_accounts. Hand-written (no binding generator in this build): the account list, its
 * empty text and the no-network note.
 */
public final class FragmentAccountsBinding implements ViewBinding {
  /**
   * Root of the layout, handed out through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noNetworkInfo;

  /**
   * Private, so the only way to get an instance is through bind's complete lookup.
   */
  private FragmentAccountsBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull TextView empty, @NonNull RecyclerView list, @NonNull TextView noNetworkInfo) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.empty = empty;
    this.list = list;
    this.noNetworkInfo = noNetworkInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here, and addView below does the attaching, so bind always sees the
    // layout root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountsBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up when a break happens.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Builds the nested binding at once, so a fault inside the app bar layout surfaces from
      // AppBarBinding.bind.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.empty;
      // empty is a TextView in this layout. A view with this id of another class throws
      // ClassCastException at this assignment.
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_network_info;
      // This is the last check. If both list and no_network_info are missing, only list is
      // reported.
      TextView noNetworkInfo = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new FragmentAccountsBinding((LinearLayout) rootView, binding_appBar, empty, list,
          noNetworkInfo);
    }
    // The name has the form package:type/entry, for example "<app package>:id/list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

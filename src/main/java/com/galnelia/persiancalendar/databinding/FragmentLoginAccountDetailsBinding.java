/*
 * Gives typed access to five views of the fragment_login_account_details layout under a
 * LinearLayout root. inflate builds the tree and passes the root to bind, which looks the views up
 * by ID in declaration order. bind stops at the first absent view with a NullPointerException
 * naming its ID; only when all five exist is the immutable holder built.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextInputLayout while accountName is an AutoCompleteTextView; both are looked up
   * directly from the root, so accountName is not reached through this field.
   */
  @NonNull
  public final TextInputLayout accounNameParent;

  @NonNull
  public final TextView accountEmailHint;

  @NonNull
  public final AutoCompleteTextView accountName;

  @NonNull
  public final Button createAccount;

  /**
   * Found and stored like the others; bind sets no visibility, so its initial state comes from the
   * layout.
   */
  @NonNull
  public final ProgressBar createAccountProgress;

  private FragmentLoginAccountDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout accounNameParent, @NonNull TextView accountEmailHint,
      @NonNull AutoCompleteTextView accountName, @NonNull Button createAccount,
      @NonNull ProgressBar createAccountProgress) {
    this.rootView = rootView;
    this.accounNameParent = accounNameParent;
    this.accountEmailHint = accountEmailHint;
    this.accountName = accountName;
    this.createAccount = createAccount;
    this.createAccountProgress = createAccountProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching so that layout params come from it; attachToParent
    // true then adds the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginAccountDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it on the failed ID. For example, with
      // accountName missing, the first two lookups pass and the message names accountName.
      id = R.id.accounNameParent;
      TextInputLayout accounNameParent = ViewBindings.findChildViewById(rootView, id);
      if (accounNameParent == null) {
        break missingId;
      }

      id = R.id.account_email_hint;
      TextView accountEmailHint = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailHint == null) {
        break missingId;
      }

      id = R.id.accountName;
      AutoCompleteTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.create_account;
      Button createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.create_account_progress;
      ProgressBar createAccountProgress = ViewBindings.findChildViewById(rootView, id);
      if (createAccountProgress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new FragmentLoginAccountDetailsBinding((LinearLayout) rootView, accounNameParent,
          accountEmailHint, accountName, createAccount, createAccountProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

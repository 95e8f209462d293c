/*
 * Binds fragment_login: two text inputs, a button, a TextInputLayout and the nested app bar
 * binding. inflate hands the layout root to bind. bind resolves the views in a fixed order and
 * throws at the first one absent, naming its id. A returned binding therefore always has every
 * field set.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds fragment_login. Hand-written (no binding generator in this build): the e-mail and password
 * fields and the login button.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The layout root, reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextInputEditText found by id. A view of another class with the same id fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final TextInputEditText accountEmail;

  @NonNull
  public final TextInputEditText accountPassword;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final Button buttonAddAccount;

  @NonNull
  public final TextInputLayout textinputUsername;

  /**
   * Only bind calls this, passing views it has already found and cast.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText accountEmail, @NonNull TextInputEditText accountPassword,
          @NonNull AppBarBinding appBar, @NonNull Button buttonAddAccount,
              @NonNull TextInputLayout textinputUsername) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountPassword = accountPassword;
    this.appBar = appBar;
    this.buttonAddAccount = buttonAddAccount;
    this.textinputUsername = textinputUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout root comes back. attachToParent true then adds it
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so a break leaves it on the missing view.
    int id;
    missingId: {
      // The lookup order is fixed. If account_password and textinput_username are both missing,
      // only account_password is reported.
      id = R.id.account_email;
      TextInputEditText accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_password;
      TextInputEditText accountPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountPassword == null) {
        break missingId;
      }

      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested binding is created as soon as the app bar is found. Its own lookups may throw
      // from AppBarBinding.bind.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.button_add_account;
      Button buttonAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAccount == null) {
        break missingId;
      }

      id = R.id.textinput_username;
      // textinput_username is looked up on its own, not derived from the edit texts above.
      TextInputLayout textinputUsername = ViewBindings.findChildViewById(rootView, id);
      if (textinputUsername == null) {
        break missingId;
      }

      // This cast requires a LinearLayout root and runs only after every lookup has passed.
      return new FragmentLoginBinding((LinearLayout) rootView, accountEmail, accountPassword,
          binding_appBar, buttonAddAccount, textinputUsername);
    }
    // Gives a message such as "Missing required view with ID: <app
    // package>:id/button_add_account".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

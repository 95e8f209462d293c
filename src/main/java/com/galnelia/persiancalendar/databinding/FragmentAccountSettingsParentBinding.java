/*
 * Binds fragment_account_settings_parent, which has just one required child: the app bar, wrapped
 * in a nested AppBarBinding. inflate passes the root to bind. bind either returns a binding with
 * both fields set or throws naming the missing id.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

/**
 * Binds fragment_account_settings_parent. Hand-written (no binding generator in this build): the
 * app bar; the child fragment goes into R.id.account_settings.
 */
public final class FragmentAccountSettingsParentBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  /**
   * Reached only from bind, after the app bar has been found and bound.
   */
  private FragmentAccountSettingsParentBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBar) {
    this.rootView = rootView;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSettingsParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSettingsParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so bind receives the layout root rather than the parent. Attaching with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_account_settings_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSettingsParentBinding bind(@NonNull View rootView) {
    // Only one lookup happens here, so on failure id can only be R.id.app_bar.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Any check inside AppBarBinding.bind fails there, before this binding is built.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      // This cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentAccountSettingsParentBinding((LinearLayout) rootView, binding_appBar);
    }
    // Builds the message from the resource name, giving "<app package>:id/app_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

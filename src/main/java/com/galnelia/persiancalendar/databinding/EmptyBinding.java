/*
 * Binds the empty layout, which exposes no child views; the binding carries only its root, typed
 * as a plain View.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnelia.persiancalendar.R;

public final class EmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private EmptyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyBinding bind(@NonNull View rootView) {
    // There is no id lookup that would fail on a null root, so without this guard a null would be
    // stored and later returned by getRoot; here it fails at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no cast, so any View type is accepted as the root.
    return new EmptyBinding(rootView);
  }
}

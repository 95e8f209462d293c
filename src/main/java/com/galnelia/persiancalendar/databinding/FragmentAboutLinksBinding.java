/*
 * Binds the fragment_about_links layout: a LinearLayout root holding an app bar, exposed as a
 * nested AppBarBinding, and a WebView. bind resolves both by id, app_bar first, and throws a
 * NullPointerException with the resource name of the first one not found.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class FragmentAboutLinksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final WebView webviewAbout;

  private FragmentAboutLinksBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull WebView webviewAbout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.webviewAbout = webviewAbout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but attaches separately, so bind gets the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_about_links, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutLinksBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The WebView lookup runs only after this nested bind returns, so a problem with the app bar
      // surfaces before a missing webview_about.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.webview_about;
      WebView webviewAbout = ViewBindings.findChildViewById(rootView, id);
      if (webviewAbout == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other type throws
      // ClassCastException.
      return new FragmentAboutLinksBinding((LinearLayout) rootView, binding_appBar, webviewAbout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

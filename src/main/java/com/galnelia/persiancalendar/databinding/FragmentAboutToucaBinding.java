/*
 * Binds the fragment_about_touca layout: a LinearLayout root with a RecyclerView, a nested
 * AppBarBinding, an ImageView, a NestedScrollView and two TextViews. bind resolves these six in
 * alphabetical id order and builds the binding only once all are found; otherwise it throws a
 * NullPointerException with the name of the first missing id. Both inflate overloads end in bind.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

public final class FragmentAboutToucaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView aboutRecyclerView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ImageView imageTmtpLogo;

  @NonNull
  public final NestedScrollView nestedScrollAbout;

  @NonNull
  public final TextView textviewName;

  @NonNull
  public final TextView textviewVersion;

  private FragmentAboutToucaBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView aboutRecyclerView, @NonNull AppBarBinding appBar,
      @NonNull ImageView imageTmtpLogo, @NonNull NestedScrollView nestedScrollAbout,
      @NonNull TextView textviewName, @NonNull TextView textviewVersion) {
    this.rootView = rootView;
    this.aboutRecyclerView = aboutRecyclerView;
    this.appBar = appBar;
    this.imageTmtpLogo = imageTmtpLogo;
    this.nestedScrollAbout = nestedScrollAbout;
    this.textviewName = textviewName;
    this.textviewVersion = textviewVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutToucaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutToucaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but attaches separately, so bind gets the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_about_touca, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutToucaBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.about_recycler_view;
      RecyclerView aboutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (aboutRecyclerView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      // Only the presence of app_bar is checked at this step; its typed binding is built from this
      // view on the next line.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // If this nested bind throws, that exception leaves bind directly and the remaining four
      // lookups never run.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.image_tmtp_logo;
      ImageView imageTmtpLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageTmtpLogo == null) {
        break missingId;
      }

      id = R.id.nested_scroll_about;
      // This is looked up independently of about_recycler_view; bind checks only that both ids
      // exist under the root, not how the two views nest.
      NestedScrollView nestedScrollAbout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollAbout == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      id = R.id.textview_version;
      TextView textviewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textviewVersion == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new FragmentAboutToucaBinding((LinearLayout) rootView, aboutRecyclerView, binding_appBar,
          imageTmtpLogo, nestedScrollAbout, textviewName, textviewVersion);
    }
    // Example: if textview_name and textview_version were both absent, id is R.id.textview_name
    // when the block is left, so the message names only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

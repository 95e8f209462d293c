/*
 * Binds the fragment_about layout: a CoordinatorLayout root, ten views found by id, and a nested
 * AppBarBinding built from the app_bar child. bind walks the ids in a fixed order and constructs
 * the binding only after every one resolves. The first miss becomes a NullPointerException
 * carrying that id's resource name. Both inflate overloads route through bind.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;
import com.google.android.material.chip.ChipGroup;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView aboutTitle;

  /**
   * Built by passing the app_bar view to AppBarBinding.bind, so that view's own children are
   * reached through this field rather than directly.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ChipGroup developers;

  @NonNull
  public final LinearLayout email;

  @NonNull
  public final LinearLayout help;

  @NonNull
  public final LinearLayout helpCard;

  @NonNull
  public final TextView helpSummary;

  @NonNull
  public final LinearLayout licenses;

  @NonNull
  public final LinearLayout reportBug;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView version;

  private FragmentAboutBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView aboutTitle,
      @NonNull AppBarBinding appBar, @NonNull ChipGroup developers, @NonNull LinearLayout email,
      @NonNull LinearLayout help, @NonNull LinearLayout helpCard, @NonNull TextView helpSummary,
      @NonNull LinearLayout licenses, @NonNull LinearLayout reportBug, @NonNull TextView title,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.aboutTitle = aboutTitle;
    this.appBar = appBar;
    this.developers = developers;
    this.email = email;
    this.help = help;
    this.helpCard = helpCard;
    this.helpSummary = helpSummary;
    this.licenses = licenses;
    this.reportBug = reportBug;
    this.title = title;
    this.version = version;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for correct layout params but attaches separately, because bind
    // needs the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.aboutTitle;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.app_bar;
      // Held as a plain View because only its presence is checked at this step; the typed binding
      // comes from the call below.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // If this nested bind throws, that exception propagates out of bind and none of the lookups
      // below run.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.developers;
      ChipGroup developers = ViewBindings.findChildViewById(rootView, id);
      if (developers == null) {
        break missingId;
      }

      id = R.id.email;
      LinearLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.help;
      LinearLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      // The id help_card is stored as helpCard, while helpSummary, reportBug and the others use
      // the same name for id and field.
      id = R.id.help_card;
      LinearLayout helpCard = ViewBindings.findChildViewById(rootView, id);
      if (helpCard == null) {
        break missingId;
      }

      id = R.id.helpSummary;
      TextView helpSummary = ViewBindings.findChildViewById(rootView, id);
      if (helpSummary == null) {
        break missingId;
      }

      id = R.id.licenses;
      LinearLayout licenses = ViewBindings.findChildViewById(rootView, id);
      if (licenses == null) {
        break missingId;
      }

      id = R.id.reportBug;
      LinearLayout reportBug = ViewBindings.findChildViewById(rootView, id);
      if (reportBug == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other type throws
      // ClassCastException here.
      return new FragmentAboutBinding((CoordinatorLayout) rootView, aboutTitle, binding_appBar,
          developers, email, help, helpCard, helpSummary, licenses, reportBug, title, version);
    }
    // Example: for a layout missing both email and version, the break at email leaves id as
    // R.id.email, so only email is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

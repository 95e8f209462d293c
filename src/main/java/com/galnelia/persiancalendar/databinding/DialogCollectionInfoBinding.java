/*
 * Holds typed references to the views of dialog_collection_info. inflate builds the layout and
 * passes its root to bind. bind looks up every required child by id and calls the private
 * constructor only after all are found, so a returned binding never has a null field.
 */
package com.galnelia.persiancalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnelia.persiancalendar.R;

/**
 * Binds dialog_collection_info. Hand-written (no binding generator in this build): the title,
 * address and owner of a collection.
 */
public final class DialogCollectionInfoBinding implements ViewBinding {
  /**
   * The layout's root, exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView ownerLabel;

  @NonNull
  public final TextView textviewCollectionTitle;

  @NonNull
  public final TextView url;

  /**
   * Private, because bind is the only caller and it passes only views it has found.
   */
  private DialogCollectionInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView owner,
      @NonNull TextView ownerLabel, @NonNull TextView textviewCollectionTitle,
          @NonNull TextView url) {
    this.rootView = rootView;
    this.owner = owner;
    this.ownerLabel = ownerLabel;
    this.textviewCollectionTitle = textviewCollectionTitle;
    this.url = url;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCollectionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCollectionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so inflate returns the layout root
    // itself, which bind needs. Attaching is then done by hand. Passing attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_collection_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCollectionInfoBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.owner;
      // If a view has this id but another class, the implied cast throws ClassCastException rather
      // than the message below.
      TextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_label;
      TextView ownerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.textview_collection_title;
      TextView textviewCollectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewCollectionTitle == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, and it is checked only after all the
      // children were found.
      return new DialogCollectionInfoBinding((LinearLayout) rootView, owner, ownerLabel,
          textviewCollectionTitle, url);
    }
    // getResourceName returns package:type/entry. A missing owner_label therefore yields "Missing
    // required view with ID: <app package>:id/owner_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

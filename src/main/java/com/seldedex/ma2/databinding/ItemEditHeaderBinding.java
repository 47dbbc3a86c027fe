/*
 * Binds the item_edit_header layout, a ConstraintLayout root holding two required text views,
 * headerTitle and headerMessage. bind looks up headerMessage before headerTitle, so when both are
 * absent the error names headerMessage.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ItemEditHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerMessage;

  @NonNull
  public final TextView headerTitle;

  private ItemEditHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerMessage, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerMessage = headerMessage;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the result is always the layout root and never the parent.
    // Attaching, when it is requested, is done afterwards through addView.
    View root = inflater.inflate(R.layout.item_edit_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerMessage;
      TextView headerMessage = ViewBindings.findChildViewById(rootView, id);
      if (headerMessage == null) {
        break missingId;
      }

      // ItemEditTopHeaderBinding looks up the same R.id.headerTitle constant, so renaming this ID
      // affects both layouts.
      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new ItemEditHeaderBinding((ConstraintLayout) rootView, headerMessage, headerTitle);
    }
    // Resolving the name uses the root's Resources, and the message carries the full resource
    // name, for example com.seldedex.ma2:id/headerMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

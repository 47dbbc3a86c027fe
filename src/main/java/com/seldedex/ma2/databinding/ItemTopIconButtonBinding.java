/*
 * Binds the item_top_icon_button layout: a ConstraintLayout root whose children include an inner
 * ConstraintLayout container, an icon image, a badge image and a label. bind resolves all four by
 * id in the order badgeImage, iconContainer, iconImage, iconLabel. It builds the binding only when
 * every one is found; otherwise it throws naming the first missing id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * A view Binding object that can be used to access the child views
 * in item_top_icon_button.xml in a type-safe way.
 *
 * <p>All the views that have identifiers are included in this object.</p>
 */
public final class ItemTopIconButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeImage;

  /**
   * A nested ConstraintLayout found by id beneath the root; it is a different view from rootView
   * even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout iconContainer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView iconLabel;

  private ItemTopIconButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeImage,
      @NonNull ConstraintLayout iconContainer, @NonNull ImageView iconImage,
      @NonNull TextView iconLabel) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.iconContainer = iconContainer;
    this.iconImage = iconImage;
    this.iconLabel = iconLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopIconButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopIconButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only shapes the LayoutParams, and attaching, if requested, is
    // done by addView below.
    View root = inflater.inflate(R.layout.item_top_icon_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopIconButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      // findChildViewById infers its return type from this variable, so a view with this id but a
      // different class fails with ClassCastException on this assignment instead of breaking out.
      ConstraintLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iconLabel;
      TextView iconLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast throws ClassCastException for
      // a root that is not a ConstraintLayout.
      return new ItemTopIconButtonBinding((ConstraintLayout) rootView, badgeImage, iconContainer,
          iconImage, iconLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the item_other_feature_header layout and exposes its nine id-bearing children
 * as public final fields typed to their widget classes. Both inflate overloads end in bind. bind
 * looks up every child by id in a fixed order, then either builds the binding or throws an
 * exception naming the first id it could not find. Callers keep the instance and read the fields
 * directly. getRoot returns the view that bind received, so the layout root must be a
 * ConstraintLayout.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * A view Binding object that can be used to access the child views
 * in item_other_feature_header.xml in a type-safe way.
 *
 * <p>All the views that have identifiers are included in this object.</p>
 */
public final class ItemOtherFeatureHeaderBinding implements ViewBinding {
  /**
   * Holds the root view given to bind; it is private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDataText;

  @NonNull
  public final TextView itemTitleText;

  @NonNull
  public final ImageView registeredMemberIdImage;

  @NonNull
  public final LinearLayout registeredMemberIdLayout;

  @NonNull
  public final TextView registeredMemberIdText;

  @NonNull
  public final TextView registeredMemberIdTitle;

  @NonNull
  public final LinearLayout unregisteredMemberIdLayout;

  @NonNull
  public final TextView unregisteredMemberIdText;

  @NonNull
  public final TextView unregisteredMemberIdTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null; the
   * constructor just stores the references and does no lookups.
   */
  private ItemOtherFeatureHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDataText, @NonNull TextView itemTitleText,
      @NonNull ImageView registeredMemberIdImage, @NonNull LinearLayout registeredMemberIdLayout,
      @NonNull TextView registeredMemberIdText, @NonNull TextView registeredMemberIdTitle,
      @NonNull LinearLayout unregisteredMemberIdLayout,
      @NonNull TextView unregisteredMemberIdText, @NonNull TextView unregisteredMemberIdTitle) {
    this.rootView = rootView;
    this.itemDataText = itemDataText;
    this.itemTitleText = itemTitleText;
    this.registeredMemberIdImage = registeredMemberIdImage;
    this.registeredMemberIdLayout = registeredMemberIdLayout;
    this.registeredMemberIdText = registeredMemberIdText;
    this.registeredMemberIdTitle = registeredMemberIdTitle;
    this.unregisteredMemberIdLayout = unregisteredMemberIdLayout;
    this.unregisteredMemberIdText = unregisteredMemberIdText;
    this.unregisteredMemberIdTitle = unregisteredMemberIdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherFeatureHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes cannot become LayoutParams, and
    // the caller must add the returned view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherFeatureHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, so the parent only supplies LayoutParams; attaching is
    // done by hand below, so the view handed to bind is the layout root and not the parent.
    View root = inflater.inflate(R.layout.item_other_feature_header, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView, before any binding
    // is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherFeatureHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: if item_data_text is found but item_title_text is not, id holds
    // R.id.item_title_text when the break runs, and none of the later lookups happen.
    missingId: {
      id = R.id.item_data_text;
      TextView itemDataText = ViewBindings.findChildViewById(rootView, id);
      if (itemDataText == null) {
        break missingId;
      }

      id = R.id.item_title_text;
      TextView itemTitleText = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleText == null) {
        break missingId;
      }

      id = R.id.registered_member_id_image;
      ImageView registeredMemberIdImage = ViewBindings.findChildViewById(rootView, id);
      if (registeredMemberIdImage == null) {
        break missingId;
      }

      id = R.id.registered_member_id_layout;
      LinearLayout registeredMemberIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (registeredMemberIdLayout == null) {
        break missingId;
      }

      id = R.id.registered_member_id_text;
      TextView registeredMemberIdText = ViewBindings.findChildViewById(rootView, id);
      if (registeredMemberIdText == null) {
        break missingId;
      }

      id = R.id.registered_member_id_title;
      TextView registeredMemberIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (registeredMemberIdTitle == null) {
        break missingId;
      }

      id = R.id.unregistered_member_id_layout;
      LinearLayout unregisteredMemberIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (unregisteredMemberIdLayout == null) {
        break missingId;
      }

      id = R.id.unregistered_member_id_text;
      TextView unregisteredMemberIdText = ViewBindings.findChildViewById(rootView, id);
      if (unregisteredMemberIdText == null) {
        break missingId;
      }

      id = R.id.unregistered_member_id_title;
      TextView unregisteredMemberIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (unregisteredMemberIdTitle == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout, even though every child was found.
      return new ItemOtherFeatureHeaderBinding((ConstraintLayout) rootView, itemDataText,
          itemTitleText, registeredMemberIdImage, registeredMemberIdLayout,
          registeredMemberIdText, registeredMemberIdTitle, unregisteredMemberIdLayout,
          unregisteredMemberIdText, unregisteredMemberIdTitle);
    }
    // Turns the failing id into its full resource name (package, type and entry), so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

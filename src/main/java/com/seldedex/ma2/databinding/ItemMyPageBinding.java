/*
 * Binds the item_my_page layout: a ConstraintLayout root with nine required descendants, namely
 * four icons, a LinearLayout, a plain View named stepDisableCover and three text views. Callers
 * either inflate the layout through the static inflate methods or pass an existing root to bind.
 * Both paths end in bind, which searches for each child in declaration order and throws a
 * NullPointerException naming the first missing ID. The binding only stores references; it changes
 * nothing on the views.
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

public final class ItemMyPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final ImageView iconDone;

  @NonNull
  public final ImageView iconDown;

  @NonNull
  public final ImageView iconStep;

  @NonNull
  public final LinearLayout layoutStep;

  /**
   * This field is typed as a plain View, so only View methods are available without a cast, and
   * the lookup accepts a view of any class under this ID.
   */
  @NonNull
  public final View stepDisableCover;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView titleStep;

  @NonNull
  public final TextView titleStepNotice;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ItemMyPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconArrow,
      @NonNull ImageView iconDone, @NonNull ImageView iconDown, @NonNull ImageView iconStep,
      @NonNull LinearLayout layoutStep, @NonNull View stepDisableCover, @NonNull TextView subTitle,
      @NonNull TextView titleStep, @NonNull TextView titleStepNotice) {
    this.rootView = rootView;
    this.iconArrow = iconArrow;
    this.iconDone = iconDone;
    this.iconDown = iconDown;
    this.iconStep = iconStep;
    this.layoutStep = layoutStep;
    this.stepDisableCover = stepDisableCover;
    this.subTitle = subTitle;
    this.titleStep = titleStep;
    this.titleStepNotice = titleStepNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false turns the root's layout_width and layout_height into
    // LayoutParams of the parent's type. inflate still returns the root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_my_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_arrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.icon_done;
      ImageView iconDone = ViewBindings.findChildViewById(rootView, id);
      if (iconDone == null) {
        break missingId;
      }

      id = R.id.icon_down;
      ImageView iconDown = ViewBindings.findChildViewById(rootView, id);
      if (iconDown == null) {
        break missingId;
      }

      id = R.id.icon_step;
      ImageView iconStep = ViewBindings.findChildViewById(rootView, id);
      if (iconStep == null) {
        break missingId;
      }

      id = R.id.layout_step;
      // The generic lookup result is assigned to a LinearLayout. A view of another class under
      // layout_step throws ClassCastException here, not the missing-ID error.
      LinearLayout layoutStep = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep == null) {
        break missingId;
      }

      id = R.id.step_disable_cover;
      View stepDisableCover = ViewBindings.findChildViewById(rootView, id);
      if (stepDisableCover == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title_step;
      TextView titleStep = ViewBindings.findChildViewById(rootView, id);
      if (titleStep == null) {
        break missingId;
      }

      id = R.id.title_step_notice;
      TextView titleStepNotice = ViewBindings.findChildViewById(rootView, id);
      if (titleStepNotice == null) {
        break missingId;
      }

      return new ItemMyPageBinding((ConstraintLayout) rootView, iconArrow, iconDone, iconDown,
          iconStep, layoutStep, stepDisableCover, subTitle, titleStep, titleStepNotice);
    }
    // Example: if icon_step is absent, the first three icon lookups succeed, the fourth breaks out
    // with id set to R.id.icon_step, and the message reads "Missing required view with ID:
    // com.seldedex.ma2:id/icon_step".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.activity_welcia_coupon, a ConstraintLayout root with a toolbar, a title text and
 * two image views, to typed fields. inflate builds the tree and hands it to bind. bind resolves
 * the four ids in order and either constructs the binding or throws with the name of the first id
 * it could not find.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class ActivityWelciaCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout must declare an AppCompatImageView, or a subtype, under this id;
   * findChildViewById's generic result is cast at the assignment, so any other view type fails
   * with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView btnImageCouponLink;

  @NonNull
  public final AppCompatImageView btnImageCouponList;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ActivityWelciaCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnImageCouponLink, @NonNull AppCompatImageView btnImageCouponList,
      @NonNull MaterialToolbar toolbar, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnImageCouponLink = btnImageCouponLink;
    this.btnImageCouponList = btnImageCouponList;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, leaving the caller to place getRoot().
   */
  @NonNull
  public static ActivityWelciaCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelciaCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; a true attachToParent then calls
    // addView on the parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_welcia_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelciaCouponBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if btnImageCouponList is absent, id holds R.id.btnImageCouponList at the break, the
    // link view found just before is discarded, and the exception names btnImageCouponList.
    missingId: {
      id = R.id.btnImageCouponLink;
      AppCompatImageView btnImageCouponLink = ViewBindings.findChildViewById(rootView, id);
      if (btnImageCouponLink == null) {
        break missingId;
      }

      id = R.id.btnImageCouponList;
      AppCompatImageView btnImageCouponList = ViewBindings.findChildViewById(rootView, id);
      if (btnImageCouponList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four views are found, so a wrong root
      // type surfaces only for otherwise complete layouts.
      return new ActivityWelciaCouponBinding((ConstraintLayout) rootView, btnImageCouponLink,
          btnImageCouponList, toolbar, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

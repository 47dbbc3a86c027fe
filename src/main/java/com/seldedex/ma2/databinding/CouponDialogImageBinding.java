/*
 * Binds R.layout.coupon_dialog_image, a ConstraintLayout root containing one ImageView, so callers
 * can inflate the layout and reach the image through couponDialogImageIcon.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CouponDialogImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView couponDialogImageIcon;

  private CouponDialogImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView couponDialogImageIcon) {
    this.rootView = rootView;
    this.couponDialogImageIcon = couponDialogImageIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponDialogImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponDialogImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout root; when attaching is requested, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.coupon_dialog_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponDialogImageBinding bind(@NonNull View rootView) {
    // With a single required view, the lookup result is checked directly and a null result throws
    // with the icon's resource name.
    int id = R.id.coupon_dialog_image_icon;
    ImageView couponDialogImageIcon = ViewBindings.findChildViewById(rootView, id);
    if (couponDialogImageIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new CouponDialogImageBinding((ConstraintLayout) rootView, couponDialogImageIcon);
  }
}

/*
 * Holds typed references to the ten ID'd views of the coupon checkout fragment layout through the
 * view binding library. inflate creates the view tree from R.layout.fragment_coupon_checkout and
 * passes its root to bind. bind resolves each view beneath that root one at a time and constructs
 * the binding only when all ten are found. A missing view ends the chain at once and is reported
 * by resource name in a NullPointerException, so callers either get a fully populated binding or
 * an exception.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public final class FragmentCouponCheckoutBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. It is the same object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarMain;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final AppCompatImageView btnRegister;

  @NonNull
  public final CardView cardCouponOne;

  @NonNull
  public final CardView cardCouponTwo;

  @NonNull
  public final AppCompatImageButton imgBtnBack;

  @NonNull
  public final LinearLayoutCompat layoutRegister;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final LinearLayoutCompat viewCoupon;

  private FragmentCouponCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarMain, @NonNull FrameLayout bannerContainer,
      @NonNull AppCompatImageView btnRegister, @NonNull CardView cardCouponOne,
      @NonNull CardView cardCouponTwo, @NonNull AppCompatImageButton imgBtnBack,
      @NonNull LinearLayoutCompat layoutRegister, @NonNull Toolbar toolbar,
      @NonNull TextView txtTitle, @NonNull LinearLayoutCompat viewCoupon) {
    this.rootView = rootView;
    this.appbarMain = appbarMain;
    this.bannerContainer = bannerContainer;
    this.btnRegister = btnRegister;
    this.cardCouponOne = cardCouponOne;
    this.cardCouponTwo = cardCouponTwo;
    this.imgBtnBack = imgBtnBack;
    this.layoutRegister = layoutRegister;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
    this.viewCoupon = viewCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the inflater returns the layout root rather than the
    // parent. The manual addView below does the attaching, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_coupon_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the root was just attached, so a missing view still throws after the
    // root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCouponCheckoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // Lookups run in a fixed order and the first failure wins. If banner_container and toolbar
    // were both absent, only banner_container would appear in the message, because id holds it
    // when the block breaks.
    missingId: {
      id = R.id.appbarMain;
      AppBarLayout appbarMain = ViewBindings.findChildViewById(rootView, id);
      if (appbarMain == null) {
        break missingId;
      }

      // Several IDs use snake case while their fields use camel case. Renaming an ID in the layout
      // changes which R.id constant must appear here, not the field name.
      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      AppCompatImageView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.card_coupon_one;
      CardView cardCouponOne = ViewBindings.findChildViewById(rootView, id);
      if (cardCouponOne == null) {
        break missingId;
      }

      id = R.id.card_coupon_two;
      CardView cardCouponTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardCouponTwo == null) {
        break missingId;
      }

      id = R.id.imgBtnBack;
      AppCompatImageButton imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.layout_register;
      LinearLayoutCompat layoutRegister = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegister == null) {
        break missingId;
      }

      // The lookup searches only beneath this rootView, so an element with the same toolbar ID on
      // another screen cannot be matched here.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_coupon;
      LinearLayoutCompat viewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (viewCoupon == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentCouponCheckoutBinding((ConstraintLayout) rootView, appbarMain,
          bannerContainer, btnRegister, cardCouponOne, cardCouponTwo, imgBtnBack, layoutRegister,
          toolbar, txtTitle, viewCoupon);
    }
    // getResourceName yields the package:type/name form, so a missing card_coupon_two gives a
    // message ending in id/card_coupon_two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

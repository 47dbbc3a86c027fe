/*
 * Wraps the layout_bottom_sheet layout, whose root is a LinearLayout. It exposes three image
 * buttons, a payment row, a bar view, a scroll view and two FragmentContainerViews as public final
 * fields. inflate and bind share one path: inflate detached, optionally add the view to the
 * parent, then bind each child with eight id lookups in a fixed order. This code only finds the
 * fragment containers; it does not add fragments to them.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * A view Binding object that can be used to access the child views
 * in layout_bottom_sheet.xml in a type-safe way.
 *
 * <p>All the views that have identifiers are included in this object.</p>
 */
public final class LayoutBottomSheetBinding implements ViewBinding {
  /**
   * A LinearLayout rather than a ConstraintLayout: bind casts the root to this type, so the layout
   * root must stay a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnAeonPay;

  @NonNull
  public final AppCompatImageView btnSendWaonPointNumber;

  @NonNull
  public final AppCompatImageView buttonPaypay;

  @NonNull
  public final LinearLayout layoutPayment;

  /**
   * Typed as plain View, so the lookup succeeds whatever widget class carries this id.
   */
  @NonNull
  public final View mobiletcardBar;

  /**
   * The binding holds only the container view found by id, not any fragment shown inside it.
   */
  @NonNull
  public final FragmentContainerView mobiletcardSeniorPassportFragment;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FragmentContainerView waonPointFragmentContainer;

  private LayoutBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnAeonPay,
      @NonNull AppCompatImageView btnSendWaonPointNumber,
      @NonNull AppCompatImageView buttonPaypay, @NonNull LinearLayout layoutPayment,
      @NonNull View mobiletcardBar,
      @NonNull FragmentContainerView mobiletcardSeniorPassportFragment,
      @NonNull NestedScrollView scrollView,
      @NonNull FragmentContainerView waonPointFragmentContainer) {
    this.rootView = rootView;
    this.btnAeonPay = btnAeonPay;
    this.btnSendWaonPointNumber = btnSendWaonPointNumber;
    this.buttonPaypay = buttonPaypay;
    this.layoutPayment = layoutPayment;
    this.mobiletcardBar = mobiletcardBar;
    this.mobiletcardSeniorPassportFragment = mobiletcardSeniorPassportFragment;
    this.scrollView = scrollView;
    this.waonPointFragmentContainer = waonPointFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the view passed to bind is the inflated
    // LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.layout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order. For example, if every view except scroll_view exists, checking
    // stops at R.id.scroll_view, the exception names it, and the last fragment container is never
    // looked up.
    missingId: {
      id = R.id.btn_aeonPay;
      AppCompatImageView btnAeonPay = ViewBindings.findChildViewById(rootView, id);
      if (btnAeonPay == null) {
        break missingId;
      }

      id = R.id.btn_send_waon_point_number;
      AppCompatImageView btnSendWaonPointNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnSendWaonPointNumber == null) {
        break missingId;
      }

      id = R.id.button_paypay;
      AppCompatImageView buttonPaypay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPaypay == null) {
        break missingId;
      }

      id = R.id.layout_payment;
      LinearLayout layoutPayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayment == null) {
        break missingId;
      }

      id = R.id.mobiletcard_bar;
      View mobiletcardBar = ViewBindings.findChildViewById(rootView, id);
      if (mobiletcardBar == null) {
        break missingId;
      }

      id = R.id.mobiletcard_senior_passport_fragment;
      FragmentContainerView mobiletcardSeniorPassportFragment = ViewBindings.findChildViewById(rootView, id);
      if (mobiletcardSeniorPassportFragment == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.waon_point_fragment_container;
      FragmentContainerView waonPointFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (waonPointFragmentContainer == null) {
        break missingId;
      }

      // Runs after all eight lookups pass; the cast fails with ClassCastException if the root is
      // not a LinearLayout.
      return new LayoutBottomSheetBinding((LinearLayout) rootView, btnAeonPay,
          btnSendWaonPointNumber, buttonPaypay, layoutPayment, mobiletcardBar,
          mobiletcardSeniorPassportFragment, scrollView, waonPointFragmentContainer);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

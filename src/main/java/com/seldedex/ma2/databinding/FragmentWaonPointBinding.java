/*
 * Holds typed references to a ConstraintLayout root and sixteen required descendants of the
 * fragment_waon_point layout: the barcode card, image and containers, two guidelines, the refresh
 * button and icon, a logo image, and text views for points, expiry, errors and a timer count. Both
 * inflate overloads build the view tree and pass its root to bind, and bind can also be called on
 * a root that was inflated elsewhere. bind finds each descendant by ID and throws a
 * NullPointerException naming the first ID it cannot find, so every public field is non-null on
 * any instance.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.seldedex.ma2.R;

public final class FragmentWaonPointBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind. It is private and can only be read through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatText;

  @NonNull
  public final MaterialCardView barcodeCardView;

  /**
   * Both guidelines are looked up and required like any other view, so removing either one from
   * the layout makes bind throw, even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline barcodeGuidelineLeft;

  @NonNull
  public final Guideline barcodeGuidelineRight;

  @NonNull
  public final MaterialButton buttonRefresh;

  @NonNull
  public final AppCompatImageView imageBarcode;

  @NonNull
  public final ConstraintLayout imageBarcodeLayout;

  @NonNull
  public final AppCompatImageView imageRefresh;

  @NonNull
  public final AppCompatImageView imageWaonLogo;

  @NonNull
  public final ConstraintLayout layoutBarcode;

  @NonNull
  public final AppCompatTextView textBarcode;

  @NonNull
  public final AppCompatTextView textError;

  @NonNull
  public final AppCompatTextView textExpire;

  @NonNull
  public final AppCompatTextView textPoint;

  @NonNull
  public final AppCompatTextView textPt;

  @NonNull
  public final AppCompatTextView textTimerCount;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private FragmentWaonPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatText, @NonNull MaterialCardView barcodeCardView,
      @NonNull Guideline barcodeGuidelineLeft, @NonNull Guideline barcodeGuidelineRight,
      @NonNull MaterialButton buttonRefresh, @NonNull AppCompatImageView imageBarcode,
      @NonNull ConstraintLayout imageBarcodeLayout, @NonNull AppCompatImageView imageRefresh,
      @NonNull AppCompatImageView imageWaonLogo, @NonNull ConstraintLayout layoutBarcode,
      @NonNull AppCompatTextView textBarcode, @NonNull AppCompatTextView textError,
      @NonNull AppCompatTextView textExpire, @NonNull AppCompatTextView textPoint,
      @NonNull AppCompatTextView textPt, @NonNull AppCompatTextView textTimerCount) {
    this.rootView = rootView;
    this.appCompatText = appCompatText;
    this.barcodeCardView = barcodeCardView;
    this.barcodeGuidelineLeft = barcodeGuidelineLeft;
    this.barcodeGuidelineRight = barcodeGuidelineRight;
    this.buttonRefresh = buttonRefresh;
    this.imageBarcode = imageBarcode;
    this.imageBarcodeLayout = imageBarcodeLayout;
    this.imageRefresh = imageRefresh;
    this.imageWaonLogo = imageWaonLogo;
    this.layoutBarcode = layoutBarcode;
    this.textBarcode = textBarcode;
    this.textError = textError;
    this.textExpire = textExpire;
    this.textPoint = textPoint;
    this.textPt = textPt;
    this.textTimerCount = textTimerCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
   * until the root is later added to a parent.
   */
  @NonNull
  public static FragmentWaonPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so the root's layout_ attributes become LayoutParams of the parent's
   * type. Attaching is done afterwards with addView rather than through inflate's attach flag,
   * because with that flag inflate would return the parent, and bind would then search the wrong
   * view. When attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static FragmentWaonPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_waon_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order inside the labeled block missingId. Any null result
   * breaks out of the block while id still holds the failing ID. The block returns only if all
   * sixteen lookups succeed, so the first absent view in this order is the one reported.
   */
  @NonNull
  public static FragmentWaonPointBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that its last value survives a break.
    int id;
    missingId: {
      id = R.id.app_compat_text;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view that has this ID but is of another class throws ClassCastException here instead of
      // being reported as missing.
      AppCompatTextView appCompatText = ViewBindings.findChildViewById(rootView, id);
      if (appCompatText == null) {
        break missingId;
      }

      id = R.id.barcode_card_view;
      MaterialCardView barcodeCardView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCardView == null) {
        break missingId;
      }

      id = R.id.barcode_guideline_left;
      Guideline barcodeGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (barcodeGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.barcode_guideline_right;
      Guideline barcodeGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (barcodeGuidelineRight == null) {
        break missingId;
      }

      id = R.id.button_refresh;
      MaterialButton buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.image_barcode;
      AppCompatImageView imageBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcode == null) {
        break missingId;
      }

      id = R.id.image_barcode_layout;
      ConstraintLayout imageBarcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.image_refresh;
      AppCompatImageView imageRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imageRefresh == null) {
        break missingId;
      }

      id = R.id.image_waon_logo;
      AppCompatImageView imageWaonLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageWaonLogo == null) {
        break missingId;
      }

      id = R.id.layout_barcode;
      ConstraintLayout layoutBarcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutBarcode == null) {
        break missingId;
      }

      id = R.id.text_barcode;
      AppCompatTextView textBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textBarcode == null) {
        break missingId;
      }

      id = R.id.text_error;
      AppCompatTextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_expire;
      AppCompatTextView textExpire = ViewBindings.findChildViewById(rootView, id);
      if (textExpire == null) {
        break missingId;
      }

      id = R.id.text_point;
      AppCompatTextView textPoint = ViewBindings.findChildViewById(rootView, id);
      if (textPoint == null) {
        break missingId;
      }

      id = R.id.text_pt;
      AppCompatTextView textPt = ViewBindings.findChildViewById(rootView, id);
      if (textPt == null) {
        break missingId;
      }

      id = R.id.text_timer_count;
      AppCompatTextView textTimerCount = ViewBindings.findChildViewById(rootView, id);
      if (textTimerCount == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root that is not a
      // ConstraintLayout fails here with ClassCastException, not with the missing-ID error.
      return new FragmentWaonPointBinding((ConstraintLayout) rootView, appCompatText,
          barcodeCardView, barcodeGuidelineLeft, barcodeGuidelineRight, buttonRefresh, imageBarcode,
          imageBarcodeLayout, imageRefresh, imageWaonLogo, layoutBarcode, textBarcode, textError,
          textExpire, textPoint, textPt, textTimerCount);
    }
    // getResourceName returns the package:type/entry form. For example, if text_error were absent
    // the message would end with "com.seldedex.ma2:id/text_error".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

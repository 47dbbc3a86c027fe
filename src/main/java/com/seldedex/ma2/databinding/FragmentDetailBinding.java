/*
 * Holds typed references to the views of the coupon detail fragment layout through the view
 * binding library, including a nested binding for an included close-button layout. inflate creates
 * the tree from R.layout.fragment_detail and hands its root to bind. bind resolves each ID beneath
 * that root in a fixed order, wraps the close-button view in its own binding, and reuses the root
 * itself for the dialogBaseLinearlayout field instead of looking it up. The private constructor
 * runs only when every lookup has succeeded, so all public fields are non-null on any instance.
 * Otherwise the first missing ID is named in a NullPointerException.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.component.FixedAspectRateFrameLayout;

public final class FragmentDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as dialogBaseLinearlayout, since bind passes the
   * root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat baseLayout;

  /**
   * Not a view but the binding of the included close-button layout, so its child views are reached
   * through this object's own fields.
   */
  @NonNull
  public final LayoutCloseButtonBinding closeButtonLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView countDownLabel;

  @NonNull
  public final ImageView couponBarcodeImage;

  /**
   * Typed as the app's FixedAspectRateFrameLayout, so the layout must declare that exact class at
   * this ID, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FixedAspectRateFrameLayout couponBarcodeImageLayout;

  @NonNull
  public final LinearLayoutCompat couponBarcodeLayout;

  @NonNull
  public final ImageView couponDetailOverlay;

  @NonNull
  public final TextView couponHtmlTextLabel;

  @NonNull
  public final ImageView couponImage;

  @NonNull
  public final ConstraintLayout couponImageLayout;

  @NonNull
  public final TextView couponNotesLabel;

  @NonNull
  public final TextView couponNotesTextLabel;

  @NonNull
  public final TextView couponTitleLabel;

  /**
   * Refers to the root ConstraintLayout, not to a separate child, so changes made through it
   * affect the whole layout.
   */
  @NonNull
  public final ConstraintLayout dialogBaseLinearlayout;

  @NonNull
  public final ConstraintLayout exchangePanelLayout;

  @NonNull
  public final TextView expirationDateLabel;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView title;

  /**
   * Typed as a ConstraintLayout, not a toolbar widget, so the layout element with this ID must be
   * a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final MaterialButton useCouponButton;

  @NonNull
  public final TextView useLimitDateLabel;

  private FragmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat baseLayout, @NonNull LayoutCloseButtonBinding closeButtonLayout,
      @NonNull ConstraintLayout container, @NonNull TextView countDownLabel,
      @NonNull ImageView couponBarcodeImage,
      @NonNull FixedAspectRateFrameLayout couponBarcodeImageLayout,
      @NonNull LinearLayoutCompat couponBarcodeLayout, @NonNull ImageView couponDetailOverlay,
      @NonNull TextView couponHtmlTextLabel, @NonNull ImageView couponImage,
      @NonNull ConstraintLayout couponImageLayout, @NonNull TextView couponNotesLabel,
      @NonNull TextView couponNotesTextLabel, @NonNull TextView couponTitleLabel,
      @NonNull ConstraintLayout dialogBaseLinearlayout,
      @NonNull ConstraintLayout exchangePanelLayout, @NonNull TextView expirationDateLabel,
      @NonNull ImageButton favoriteButton, @NonNull ScrollView scrollview, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar, @NonNull MaterialButton useCouponButton,
      @NonNull TextView useLimitDateLabel) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.closeButtonLayout = closeButtonLayout;
    this.container = container;
    this.countDownLabel = countDownLabel;
    this.couponBarcodeImage = couponBarcodeImage;
    this.couponBarcodeImageLayout = couponBarcodeImageLayout;
    this.couponBarcodeLayout = couponBarcodeLayout;
    this.couponDetailOverlay = couponDetailOverlay;
    this.couponHtmlTextLabel = couponHtmlTextLabel;
    this.couponImage = couponImage;
    this.couponImageLayout = couponImageLayout;
    this.couponNotesLabel = couponNotesLabel;
    this.couponNotesTextLabel = couponNotesTextLabel;
    this.couponTitleLabel = couponTitleLabel;
    this.dialogBaseLinearlayout = dialogBaseLinearlayout;
    this.exchangePanelLayout = exchangePanelLayout;
    this.expirationDateLabel = expirationDateLabel;
    this.favoriteButton = favoriteButton;
    this.scrollview = scrollview;
    this.title = title;
    this.toolbar = toolbar;
    this.useCouponButton = useCouponButton;
    this.useLimitDateLabel = useLimitDateLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the layout root itself comes back. The manual addView
    // below attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws with the root already added to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // Every lookup sets id before searching. A break therefore leaves id naming exactly the view
    // that was not found, and the first missing one in this order is the one reported.
    missingId: {
      id = R.id.base_layout;
      LinearLayoutCompat baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.close_button_layout;
      // Found as a plain View because its typed form comes from the nested binding created next.
      View closeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonLayout == null) {
        break missingId;
      }
      // The nested bind performs its own lookups inside the included layout. If one of those
      // fails, it throws from here before any later ID in this method is checked, and the message
      // names a view inside the included layout.
      LayoutCloseButtonBinding binding_closeButtonLayout = LayoutCloseButtonBinding.bind(closeButtonLayout);

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.count_down_label;
      TextView countDownLabel = ViewBindings.findChildViewById(rootView, id);
      if (countDownLabel == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_image;
      ImageView couponBarcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeImage == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_image_layout;
      // The search result is assigned to the FixedAspectRateFrameLayout type, so a different view
      // class at this ID throws ClassCastException here rather than a NullPointerException.
      FixedAspectRateFrameLayout couponBarcodeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeImageLayout == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_layout;
      LinearLayoutCompat couponBarcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.coupon_detail_overlay;
      ImageView couponDetailOverlay = ViewBindings.findChildViewById(rootView, id);
      if (couponDetailOverlay == null) {
        break missingId;
      }

      id = R.id.coupon_html_text_label;
      TextView couponHtmlTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponHtmlTextLabel == null) {
        break missingId;
      }

      id = R.id.coupon_image;
      ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.coupon_image_layout;
      ConstraintLayout couponImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponImageLayout == null) {
        break missingId;
      }

      id = R.id.coupon_notes_label;
      TextView couponNotesLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponNotesLabel == null) {
        break missingId;
      }

      id = R.id.coupon_notes_text_label;
      TextView couponNotesTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponNotesTextLabel == null) {
        break missingId;
      }

      id = R.id.coupon_title_label;
      TextView couponTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponTitleLabel == null) {
        break missingId;
      }

      // No lookup is done here: the root is reused, so this step cannot fail and leaves id
      // unchanged. A cast failure would throw ClassCastException instead.
      ConstraintLayout dialogBaseLinearlayout = (ConstraintLayout) rootView;

      id = R.id.exchange_panel_layout;
      ConstraintLayout exchangePanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (exchangePanelLayout == null) {
        break missingId;
      }

      id = R.id.expiration_date_label;
      TextView expirationDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateLabel == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a ConstraintLayout, so the element with this ID must have that type in this
      // layout even if the same ID is another widget elsewhere.
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.use_coupon_button;
      // Any MaterialButton subclass at this ID also satisfies the assignment.
      MaterialButton useCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (useCouponButton == null) {
        break missingId;
      }

      id = R.id.use_limit_date_label;
      TextView useLimitDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (useLimitDateLabel == null) {
        break missingId;
      }

      // Reached only after every lookup and the nested bind have succeeded. The same root object
      // is passed for both rootView and dialogBaseLinearlayout.
      return new FragmentDetailBinding((ConstraintLayout) rootView, baseLayout,
          binding_closeButtonLayout, container, countDownLabel, couponBarcodeImage,
          couponBarcodeImageLayout, couponBarcodeLayout, couponDetailOverlay, couponHtmlTextLabel,
          couponImage, couponImageLayout, couponNotesLabel, couponNotesTextLabel, couponTitleLabel,
          dialogBaseLinearlayout, exchangePanelLayout, expirationDateLabel, favoriteButton,
          scrollview, title, toolbar, useCouponButton, useLimitDateLabel);
    }
    // getResourceName gives the package:type/name form, so a missing favorite_button yields a
    // message ending in id/favorite_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

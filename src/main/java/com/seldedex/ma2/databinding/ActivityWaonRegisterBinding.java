/*
 * Binds a layout whose root is a ConstraintLayout to typed references for its toolbar, two
 * buttons, two images, an inner content layout and several text views. Both inflate overloads
 * build the tree from R.layout.activity_waon_register and pass it to bind. bind looks up each of
 * the eleven views by id in a fixed order and constructs the binding only when every one is found.
 * Callers use getRoot() as the screen content and the public fields for the individual views. bind
 * can also be called directly on a view tree that already exists.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class ActivityWaonRegisterBinding implements ViewBinding {
  /**
   * The layout's top-level view, which getRoot returns typed as ConstraintLayout rather than as a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field, like every public view field here, is set once by the constructor and is never
   * null afterwards, because bind throws before construction if any lookup comes back empty.
   */
  @NonNull
  public final TextView aboutWaonServiceText;

  @NonNull
  public final Button haveNotWaonCardButton;

  @NonNull
  public final Button haveWaonCardButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView topWelciaLogo;

  @NonNull
  public final TextView waonCardFaqText;

  @NonNull
  public final TextView waonOutOfServiceCardExplanationText;

  @NonNull
  public final ImageView waonPointImage;

  @NonNull
  public final TextView waonPointWebRegisterExplanationText;

  @NonNull
  public final ConstraintLayout waonRegisterContentLayout;

  @NonNull
  public final TextView waonRegisterExplanationText;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityWaonRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutWaonServiceText, @NonNull Button haveNotWaonCardButton,
      @NonNull Button haveWaonCardButton, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView topWelciaLogo, @NonNull TextView waonCardFaqText,
      @NonNull TextView waonOutOfServiceCardExplanationText, @NonNull ImageView waonPointImage,
      @NonNull TextView waonPointWebRegisterExplanationText,
      @NonNull ConstraintLayout waonRegisterContentLayout,
      @NonNull TextView waonRegisterExplanationText) {
    this.rootView = rootView;
    this.aboutWaonServiceText = aboutWaonServiceText;
    this.haveNotWaonCardButton = haveNotWaonCardButton;
    this.haveWaonCardButton = haveWaonCardButton;
    this.toolbar = toolbar;
    this.topWelciaLogo = topWelciaLogo;
    this.waonCardFaqText = waonCardFaqText;
    this.waonOutOfServiceCardExplanationText = waonOutOfServiceCardExplanationText;
    this.waonPointImage = waonPointImage;
    this.waonPointWebRegisterExplanationText = waonPointWebRegisterExplanationText;
    this.waonRegisterContentLayout = waonRegisterContentLayout;
    this.waonRegisterExplanationText = waonRegisterExplanationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the view is left unattached.
   */
  @NonNull
  public static ActivityWaonRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaonRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching makes inflate return the layout's own root, which bind
    // needs, rather than the parent; the parent still lets the inflater build matching layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_waon_register, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding that holds references into rootView's existing tree and neither copies nor
   * owns it.
   */
  @NonNull
  public static ActivityWaonRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if the toolbar lookup returns null, id still equals R.id.toolbar, the break skips
    // the return, and the three views already found are discarded.
    missingId: {
      id = R.id.about_waon_service_text;
      TextView aboutWaonServiceText = ViewBindings.findChildViewById(rootView, id);
      if (aboutWaonServiceText == null) {
        break missingId;
      }

      id = R.id.have_not_waon_card_button;
      Button haveNotWaonCardButton = ViewBindings.findChildViewById(rootView, id);
      if (haveNotWaonCardButton == null) {
        break missingId;
      }

      id = R.id.have_waon_card_button;
      Button haveWaonCardButton = ViewBindings.findChildViewById(rootView, id);
      if (haveWaonCardButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_welcia_logo;
      ImageView topWelciaLogo = ViewBindings.findChildViewById(rootView, id);
      if (topWelciaLogo == null) {
        break missingId;
      }

      id = R.id.waon_card_faq_text;
      TextView waonCardFaqText = ViewBindings.findChildViewById(rootView, id);
      if (waonCardFaqText == null) {
        break missingId;
      }

      id = R.id.waon_out_of_service_card_explanation_text;
      TextView waonOutOfServiceCardExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (waonOutOfServiceCardExplanationText == null) {
        break missingId;
      }

      id = R.id.waon_point_image;
      ImageView waonPointImage = ViewBindings.findChildViewById(rootView, id);
      if (waonPointImage == null) {
        break missingId;
      }

      id = R.id.waon_point_web_register_explanation_text;
      TextView waonPointWebRegisterExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (waonPointWebRegisterExplanationText == null) {
        break missingId;
      }

      id = R.id.waon_register_content_layout;
      ConstraintLayout waonRegisterContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (waonRegisterContentLayout == null) {
        break missingId;
      }

      id = R.id.waon_register_explanation_text;
      TextView waonRegisterExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (waonRegisterExplanationText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // every lookup has succeeded.
      return new ActivityWaonRegisterBinding((ConstraintLayout) rootView, aboutWaonServiceText,
          haveNotWaonCardButton, haveWaonCardButton, toolbar, topWelciaLogo, waonCardFaqText,
          waonOutOfServiceCardExplanationText, waonPointImage, waonPointWebRegisterExplanationText,
          waonRegisterContentLayout, waonRegisterExplanationText);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing toolbar is
    // reported as com.seldedex.ma2:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

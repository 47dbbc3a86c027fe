/*
 * Binds R.layout.activity_waon_register_notice, a ConstraintLayout-rooted layout, to typed
 * references for headline and explanation texts, a back text, a toolbar, two images, one button
 * and an inner content layout. Both inflate overloads build the tree and funnel into bind. bind
 * checks the eight ids in declaration order and returns a binding only when every view is found;
 * otherwise it throws, naming the first missing id.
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

public final class ActivityWaonRegisterNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null for the binding's whole lifetime, because the private constructor is reached only
   * after bind has found every view.
   */
  @NonNull
  public final TextView headlineText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView topWelciaLogo;

  @NonNull
  public final TextView waonBackText;

  @NonNull
  public final TextView waonCardExplanationText;

  @NonNull
  public final ImageView waonPointImage;

  @NonNull
  public final Button waonRegisterButton;

  @NonNull
  public final ConstraintLayout waonRegisterContentLayout;

  private ActivityWaonRegisterNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headlineText, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView topWelciaLogo, @NonNull TextView waonBackText,
      @NonNull TextView waonCardExplanationText, @NonNull ImageView waonPointImage,
      @NonNull Button waonRegisterButton,
      @NonNull ConstraintLayout waonRegisterContentLayout) {
    this.rootView = rootView;
    this.headlineText = headlineText;
    this.toolbar = toolbar;
    this.topWelciaLogo = topWelciaLogo;
    this.waonBackText = waonBackText;
    this.waonCardExplanationText = waonCardExplanationText;
    this.waonPointImage = waonPointImage;
    this.waonRegisterButton = waonRegisterButton;
    this.waonRegisterContentLayout = waonRegisterContentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is used for layout parameters and nothing is attached; the caller places getRoot()
   * itself.
   */
  @NonNull
  public static ActivityWaonRegisterNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaonRegisterNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the returned value stays the layout root that bind inspects;
    // attaching, when requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_waon_register_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a tree that lacks waon_back_text passes the first three lookups, fails at the fourth,
   * and the exception names waon_back_text.
   */
  @NonNull
  public static ActivityWaonRegisterNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.headline_text;
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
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

      id = R.id.waon_back_text;
      TextView waonBackText = ViewBindings.findChildViewById(rootView, id);
      if (waonBackText == null) {
        break missingId;
      }

      id = R.id.waon_card_explanation_text;
      TextView waonCardExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (waonCardExplanationText == null) {
        break missingId;
      }

      id = R.id.waon_point_image;
      ImageView waonPointImage = ViewBindings.findChildViewById(rootView, id);
      if (waonPointImage == null) {
        break missingId;
      }

      id = R.id.waon_register_button;
      Button waonRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (waonRegisterButton == null) {
        break missingId;
      }

      id = R.id.waon_register_content_layout;
      ConstraintLayout waonRegisterContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (waonRegisterContentLayout == null) {
        break missingId;
      }

      // The cast requires the layout to start with a ConstraintLayout and is reached only once all
      // eight lookups succeed.
      return new ActivityWaonRegisterNoticeBinding((ConstraintLayout) rootView, headlineText,
          toolbar, topWelciaLogo, waonBackText, waonCardExplanationText, waonPointImage,
          waonRegisterButton, waonRegisterContentLayout);
    }
    // Resolves the saved id to its resource name, so the message identifies the view, for example
    // ending in id/waon_register_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the fragment_line_link_failed layout: a ConstraintLayout
 * root with three ImageViews, a TextView and a MaterialToolbar. inflate inflates the layout
 * without attaching, adds the root to the parent only when asked, and passes the root to bind.
 * bind resolves the five children by id in a fixed order and builds the binding only if every one
 * exists. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentLineLinkFailedBinding implements ViewBinding {
  /**
   * Set from the view given to bind and returned from getRoot. The fragment uses this as its
   * content view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBackToApp;

  @NonNull
  public final ImageView lineLinkFailedImage;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView topWelciaLogo;

  private FragmentLineLinkFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBackToApp, @NonNull ImageView lineLinkFailedImage,
      @NonNull TextView textTitle, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView topWelciaLogo) {
    this.rootView = rootView;
    this.imageBackToApp = imageBackToApp;
    this.lineLinkFailedImage = lineLinkFailedImage;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
    this.topWelciaLogo = topWelciaLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLineLinkFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLineLinkFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which bind needs. The
    // manual addView below then does the attaching, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_line_link_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLineLinkFailedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still naming the missing view. The
    // constructor call is reached only after all five lookups succeed.
    missingId: {
      id = R.id.image_back_to_app;
      ImageView imageBackToApp = ViewBindings.findChildViewById(rootView, id);
      if (imageBackToApp == null) {
        break missingId;
      }

      id = R.id.line_link_failed_image;
      ImageView lineLinkFailedImage = ViewBindings.findChildViewById(rootView, id);
      if (lineLinkFailedImage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The toolbar id is looked up inside this layout's own tree, so a toolbar with the same id
      // elsewhere on screen is not picked up.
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

      // Casts the root to ConstraintLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new FragmentLineLinkFailedBinding((ConstraintLayout) rootView, imageBackToApp,
          lineLinkFailedImage, textTitle, toolbar, topWelciaLogo);
    }
    // Converts the numeric id to its full resource name so the exception names the view. For
    // example, a missing text_title is reported by that id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to fragment_line_link_success. bind looks up the back-to-app image and the
 * cancel text below a LinearLayout root and fails if either is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.fragment_line_link_success.
 */
public final class FragmentLineLinkSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBackToApp;

  @NonNull
  public final TextView textCancel;

  private FragmentLineLinkSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBackToApp, @NonNull TextView textCancel) {
    this.rootView = rootView;
    this.imageBackToApp = imageBackToApp;
    this.textCancel = textCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLineLinkSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout params, but it is only added by
    // addView when attachToParent is true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_line_link_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLineLinkSuccessBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of the block leaves it naming the view not
    // found. For example, with the image present and text_cancel absent, the exception names
    // text_cancel.
    missingId: {
      id = R.id.image_back_to_app;
      ImageView imageBackToApp = ViewBindings.findChildViewById(rootView, id);
      if (imageBackToApp == null) {
        break missingId;
      }

      id = R.id.text_cancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentLineLinkSuccessBinding((LinearLayout) rootView, imageBackToApp, textCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

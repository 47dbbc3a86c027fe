/*
 * Binds the view_shop_search_prefecture_container layout to typed fields: a ConstraintLayout root
 * holding one image view and two text views. Both inflate overloads lead into bind. bind finds
 * each child by id beneath the root and builds the binding through the private constructor, so a
 * returned binding has every field set. A missing child stops binding with a NullPointerException
 * naming that child's resource.
 */
package com.seldedex.ma2.shop.databinding;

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

import com.seldedex.ma2.R;

public final class ViewShopSearchPrefectureContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewPrefecture;

  @NonNull
  public final TextView textViewPrefecture;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Reached only from bind, after all three lookups have succeeded.
   */
  private ViewShopSearchPrefectureContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewPrefecture, @NonNull TextView textViewPrefecture,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewPrefecture = imageViewPrefecture;
    this.textViewPrefecture = textViewPrefecture;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopSearchPrefectureContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopSearchPrefectureContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout params while leaving attachment to the
    // step below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_shop_search_prefecture_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopSearchPrefectureContainerBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.image_view_prefecture;
      ImageView imageViewPrefecture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPrefecture == null) {
        break missingId;
      }

      id = R.id.text_view_prefecture;
      TextView textViewPrefecture = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrefecture == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other view type fails here with
      // ClassCastException.
      return new ViewShopSearchPrefectureContainerBinding((ConstraintLayout) rootView,
          imageViewPrefecture, textViewPrefecture, textViewTitle);
    }
    // getResourceName turns the int id into its package:type/entry form for the message, and
    // throws its own exception if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

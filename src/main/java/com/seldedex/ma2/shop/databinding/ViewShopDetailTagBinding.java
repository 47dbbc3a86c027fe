/*
 * Binds the tag row layout view_shop_detail_tag to typed references for its image view and name
 * view. Both inflate overloads end in bind, which looks up each required child by ID. bind throws
 * naming the first ID it cannot find, so a layout missing either view fails at once rather than
 * later.
 */
package com.seldedex.ma2.shop.databinding;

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
 * Binding for the shop detail's tag row (layout view_shop_detail_tag): the tag's image and name.
 */
public final class ViewShopDetailTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewTag;

  @NonNull
  public final TextView textViewTag;

  private ViewShopDetailTagBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewTag,
      @NonNull TextView textViewTag) {
    this.rootView = rootView;
    this.imageViewTag = imageViewTag;
    this.textViewTag = textViewTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still gives the root layout params from that
    // parent; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.view_shop_detail_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailTagBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before checking the view, so breaking out of this block leaves id at the
    // view that was missing.
    missingId: {
      id = R.id.image_view_tag;
      ImageView imageViewTag = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTag == null) {
        break missingId;
      }

      id = R.id.text_view_tag;
      TextView textViewTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewTag == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast.
      return new ViewShopDetailTagBinding((LinearLayout) rootView, imageViewTag, textViewTag);
    }
    // Resolves the numeric ID to its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

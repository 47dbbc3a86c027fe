/*
 * Binds the view_shop_search_tag_cell1 layout, whose views are inflated straight into a
 * caller-supplied parent, so the parent itself serves as the binding's root. inflate adds the
 * layout's children to that parent and hands the parent to bind. bind then looks up the card, its
 * inner container, the check-mark and icon images and the name text beneath it. The binding is
 * built only when all five are found; otherwise bind throws a NullPointerException carrying the
 * missing view's resource name.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.R;

public final class ViewShopSearchTagCell1Binding implements ViewBinding {
  /**
   * Holds the parent given to inflate or the view given to bind, typed as plain View because bind
   * casts nothing.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout containerTagView;

  @NonNull
  public final ShapeableImageView imageViewCheckMark;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewName;

  private ViewShopSearchTagCell1Binding(@NonNull View rootView,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout containerTagView,
      @NonNull ShapeableImageView imageViewCheckMark, @NonNull ImageView imageViewIcon,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.containerTagView = containerTagView;
    this.imageViewCheckMark = imageViewCheckMark;
    this.imageViewIcon = imageViewIcon;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike a detached inflate, this requires a parent and attaches to it at once. Calling it twice
   * on one parent adds the children twice.
   */
  @NonNull
  public static ViewShopSearchTagCell1Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the @NonNull contract at run time, failing with the parameter name before anything
    // is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, which
    // is why parent, not a returned view, is what bind searches.
    inflater.inflate(R.layout.view_shop_search_tag_cell1, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewShopSearchTagCell1Binding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.container_tag_view;
      ConstraintLayout containerTagView = ViewBindings.findChildViewById(rootView, id);
      if (containerTagView == null) {
        break missingId;
      }

      id = R.id.image_view_check_mark;
      ShapeableImageView imageViewCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheckMark == null) {
        break missingId;
      }

      id = R.id.image_view_icon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      return new ViewShopSearchTagCell1Binding(rootView, cardView, containerTagView,
          imageViewCheckMark, imageViewIcon, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

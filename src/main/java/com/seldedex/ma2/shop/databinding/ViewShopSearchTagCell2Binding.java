/*
 * Binds the view_shop_search_tag_cell2 layout, inflated directly into a caller-supplied parent
 * that then acts as the binding's root. Its fields match the first tag cell plus a horizontal
 * guideline. bind finds the card, container, guideline, check-mark image, icon image and name text
 * beneath the root in that order, and builds the binding only when all six exist. The first absent
 * view ends the search, and its resource name goes into a NullPointerException.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.R;

public final class ViewShopSearchTagCell2Binding implements ViewBinding {
  /**
   * The parent passed to inflate, or whatever view bind received; kept as plain View because no
   * cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout containerTagView;

  /**
   * A Guideline is an invisible positioning helper inside a ConstraintLayout, yet bind still
   * requires it, so removing it from the layout makes binding fail.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ShapeableImageView imageViewCheckMark;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewName;

  private ViewShopSearchTagCell2Binding(@NonNull View rootView,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout containerTagView,
      @NonNull Guideline horizontalGuideline, @NonNull ShapeableImageView imageViewCheckMark,
      @NonNull ImageView imageViewIcon, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.containerTagView = containerTagView;
    this.horizontalGuideline = horizontalGuideline;
    this.imageViewCheckMark = imageViewCheckMark;
    this.imageViewIcon = imageViewIcon;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopSearchTagCell2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the non-null parent at run time before inflating, since the views are attached into
    // it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the children to parent. Calling it
    // twice on the same parent adds a second set.
    inflater.inflate(R.layout.view_shop_search_tag_cell2, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewShopSearchTagCell2Binding bind(@NonNull View rootView) {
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

      // Lookup order decides which id is reported when several are missing. For example, with both
      // the guideline and the icon absent, the message names horizontal_guideline, because it is
      // checked first.
      id = R.id.horizontal_guideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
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

      return new ViewShopSearchTagCell2Binding(rootView, cardView, containerTagView,
          horizontalGuideline, imageViewCheckMark, imageViewIcon, textViewName);
    }
    // getResourceName yields the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

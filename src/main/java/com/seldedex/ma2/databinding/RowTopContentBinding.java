/*
 * Binds the row_top_content layout: a CardView root that also serves as the content cell, plus an
 * image and a title found by id beneath it. bind takes the cell straight from the root and looks
 * up only the two children, throwing with the name of the first missing id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * A view Binding object that can be used to access the child views
 * in row_top_content.xml in a type-safe way.
 *
 * <p>All the views that have identifiers are included in this object.</p>
 */
public final class RowTopContentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView; it is never looked up, so it can never be the missing view.
   */
  @NonNull
  public final CardView contentCellLayout;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final TextView contentTitle;

  private RowTopContentBinding(@NonNull CardView rootView, @NonNull CardView contentCellLayout,
      @NonNull ImageView contentImage, @NonNull TextView contentTitle) {
    this.rootView = rootView;
    this.contentCellLayout = contentCellLayout;
    this.contentImage = contentImage;
    this.contentTitle = contentTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTopContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTopContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; attaching is a separate addView step.
    View root = inflater.inflate(R.layout.row_top_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTopContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any id is set, so a root of the wrong type throws ClassCastException
      // rather than the missing-view error; id is read only after a break, and every break follows
      // an assignment.
      CardView contentCellLayout = (CardView) rootView;

      // content_image is checked first, so if both children are missing the message names
      // content_image.
      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      return new RowTopContentBinding((CardView) rootView, contentCellLayout, contentImage,
          contentTitle);
    }
    // getResourceName turns the failing id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_shop_search_tag_container layout: a ConstraintLayout root holding a title text
 * and a NautilusShopSearchTagGridView. The inflate overloads create the root detached, optionally
 * add it to a parent, and pass it to bind. bind looks up both children beneath the root before
 * building the binding. If either is absent, no binding is built and a NullPointerException names
 * the missing resource.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;
import com.seldedex.ma2.shop.view.NautilusShopSearchTagGridView;

public final class ViewShopSearchTagContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final NautilusShopSearchTagGridView viewTagGrid;

  /**
   * Called only from bind, once the title and grid have both been found.
   */
  private ViewShopSearchTagContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTitle, @NonNull NautilusShopSearchTagGridView viewTagGrid) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
    this.viewTagGrid = viewTagGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopSearchTagContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopSearchTagContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps layout params from parent while deferring
    // attachment. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_shop_search_tag_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopSearchTagContainerBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Title is checked first, so if both children are missing the message names text_view_title.
      id = R.id.view_tag_grid;
      NautilusShopSearchTagGridView viewTagGrid = ViewBindings.findChildViewById(rootView, id);
      if (viewTagGrid == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout's root type; a different root throws
      // ClassCastException.
      return new ViewShopSearchTagContainerBinding((ConstraintLayout) rootView, textViewTitle,
          viewTagGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a view_shop_search_tag_cell_3columns layout whose root is a NautilusShopSearchTagCellView;
 * the root is the binding's only view. inflate creates the root, optionally adds it to a parent,
 * and passes it to bind, which just checks and casts it.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;
import com.seldedex.ma2.shop.view.NautilusShopSearchTagCellView;

public final class ViewShopSearchTagCell3columnsBinding implements ViewBinding {
  @NonNull
  private final NautilusShopSearchTagCellView rootView;

  private ViewShopSearchTagCell3columnsBinding(@NonNull NautilusShopSearchTagCellView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NautilusShopSearchTagCellView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopSearchTagCell3columnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopSearchTagCell3columnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params here without attaching. A true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.view_shop_search_tag_cell_3columns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopSearchTagCell3columnsBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name rather than later inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a NautilusShopSearchTagCellView throws ClassCastException here.
    return new ViewShopSearchTagCell3columnsBinding((NautilusShopSearchTagCellView) rootView);
  }
}

/*
 * Wraps a view_shop_search_tag_cell_2columns layout whose root is a NautilusShopSearchTagCellView,
 * exposing only that root. No child views are looked up, so binding cannot fail on a missing id.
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

public final class ViewShopSearchTagCell2columnsBinding implements ViewBinding {
  @NonNull
  private final NautilusShopSearchTagCellView rootView;

  private ViewShopSearchTagCell2columnsBinding(@NonNull NautilusShopSearchTagCellView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NautilusShopSearchTagCellView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopSearchTagCell2columnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopSearchTagCell2columnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent only supplies layout params. With attachToParent true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.view_shop_search_tag_cell_2columns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopSearchTagCell2columnsBinding bind(@NonNull View rootView) {
    // Guards the @NonNull parameter explicitly, reporting the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Besides the null check, the cast is the only validation: a root of any other type throws
    // ClassCastException.
    return new ViewShopSearchTagCell2columnsBinding((NautilusShopSearchTagCellView) rootView);
  }
}

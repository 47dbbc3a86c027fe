/*
 * Holds typed references to the root ConstraintLayout and eight child views of the
 * fragment_top_icons_viewer layout, including a nested scroll view, two recycler views and a
 * progress overlay. Both inflate overloads inflate the layout detached, optionally add it to the
 * parent and hand the root to bind. bind finds each child by id and builds the instance through
 * the private constructor. If any child is absent, bind throws a NullPointerException naming the
 * first missing resource instead of returning a partial binding.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * The type Fragment top icons viewer binding.
 */
public final class FragmentTopIconsViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TextView buttonEdit;

  @NonNull
  public final RecyclerView menuAdBannerRecyclerView;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NestedScrollView topScrollView;

  /**
   * Private, so every instance comes from bind with all eight views found.
   */
  private FragmentTopIconsViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonBack, @NonNull TextView buttonEdit,
      @NonNull RecyclerView menuAdBannerRecyclerView, @NonNull RelativeLayout progressLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView textTitle,
      @NonNull MaterialToolbar toolbar, @NonNull NestedScrollView topScrollView) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonEdit = buttonEdit;
    this.menuAdBannerRecyclerView = menuAdBannerRecyclerView;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
    this.topScrollView = topScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopIconsViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopIconsViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned even when it is attached
    // afterwards; a given parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_top_icons_viewer, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopIconsViewerBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when the block is left early it still holds the id of
    // the view that was not found.
    int id;
    // Each failed lookup breaks out of the labeled block, skipping the return. Checks run in the
    // order listed, so with several views missing only the first is named.
    missingId: {
      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonEdit;
      TextView buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      // This id and progress_layout use underscores and top_scrollView mixes styles; the field
      // names are converted from them, so renaming an id in the layout changes the field.
      id = R.id.menu_ad_banner_recycler_view;
      RecyclerView menuAdBannerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuAdBannerRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_scrollView;
      NestedScrollView topScrollView = ViewBindings.findChildViewById(rootView, id);
      if (topScrollView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown.
      return new FragmentTopIconsViewerBinding((ConstraintLayout) rootView, buttonBack, buttonEdit,
          menuAdBannerRecyclerView, progressLayout, recyclerView, textTitle, toolbar, topScrollView);
    }
    // Turns the numeric id into its package:type/entry name for the error message, for example one
    // ending in id/top_scrollView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

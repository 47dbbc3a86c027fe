/*
 * Wraps an inflated fragment_other_feature_list layout with typed references to its back button,
 * progress layout, RecyclerView, toolbar and logo image. Both inflate overloads hand the root view
 * to bind. bind looks up each required child by id and calls the private constructor only after
 * all five are found, so a built object never holds a null view. A missing child ends binding with
 * a NullPointerException that names that id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentOtherFeatureListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton imgBtnBack;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView topWelciaLogo;

  /**
   * Private so that bind is the only caller; it stores views that bind has already checked, which
   * keeps every public field non-null.
   */
  private FragmentOtherFeatureListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton imgBtnBack, @NonNull RelativeLayout progressLayout,
      @NonNull RecyclerView recycler, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView topWelciaLogo) {
    this.rootView = rootView;
    this.imgBtnBack = imgBtnBack;
    this.progressLayout = progressLayout;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.topWelciaLogo = topWelciaLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherFeatureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherFeatureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it, while attaching is left to the addView below; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_other_feature_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherFeatureListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so if both recycler and toolbar were absent the error
      // would name recycler, the first one reached.
      id = R.id.img_btn_Back;
      AppCompatImageButton imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_welcia_logo;
      ImageView topWelciaLogo = ViewBindings.findChildViewById(rootView, id);
      if (topWelciaLogo == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; a root of another type
      // fails here with a ClassCastException.
      return new FragmentOtherFeatureListBinding((ConstraintLayout) rootView, imgBtnBack,
          progressLayout, recycler, toolbar, topWelciaLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

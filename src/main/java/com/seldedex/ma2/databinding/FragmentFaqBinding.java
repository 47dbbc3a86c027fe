/*
 * Holds direct references to the views of the fragment_faq layout. That layout has a
 * ConstraintLayout root, three RecyclerView and TextView pairs, a MaterialToolbar and a
 * NestedScrollView. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child by id in a fixed order and builds an instance only when all eight are found.
 * On the first null lookup it throws a NullPointerException naming that view's resource, so a
 * dropped or renamed id fails here rather than at first use.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentFaqBinding implements ViewBinding {
  /**
   * Set from the view given to bind and exposed only through getRoot, so callers hand this root to
   * the fragment or activity.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView faqOtherRecycler;

  @NonNull
  public final TextView faqOtherTitle;

  @NonNull
  public final RecyclerView faqTRecycler;

  @NonNull
  public final TextView faqTTitle;

  @NonNull
  public final RecyclerView faqWaonRecycler;

  @NonNull
  public final TextView faqWaonTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NestedScrollView topScrollView;

  private FragmentFaqBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView faqOtherRecycler, @NonNull TextView faqOtherTitle,
      @NonNull RecyclerView faqTRecycler, @NonNull TextView faqTTitle,
      @NonNull RecyclerView faqWaonRecycler, @NonNull TextView faqWaonTitle,
      @NonNull MaterialToolbar toolbar, @NonNull NestedScrollView topScrollView) {
    this.rootView = rootView;
    this.faqOtherRecycler = faqOtherRecycler;
    this.faqOtherTitle = faqOtherTitle;
    this.faqTRecycler = faqTRecycler;
    this.faqTTitle = faqTTitle;
    this.faqWaonRecycler = faqWaonRecycler;
    this.faqWaonTitle = faqWaonTitle;
    this.toolbar = toolbar;
    this.topScrollView = topScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and attaching is done by hand below, because with true
    // LayoutInflater returns the parent rather than the layout root that bind needs. parent must
    // be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view,
    // which skips the constructor. The return inside is reached only after all eight lookups
    // succeed.
    missingId: {
      id = R.id.faq_other_recycler;
      RecyclerView faqOtherRecycler = ViewBindings.findChildViewById(rootView, id);
      if (faqOtherRecycler == null) {
        break missingId;
      }

      id = R.id.faq_other_title;
      TextView faqOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqOtherTitle == null) {
        break missingId;
      }

      id = R.id.faq_t_recycler;
      RecyclerView faqTRecycler = ViewBindings.findChildViewById(rootView, id);
      if (faqTRecycler == null) {
        break missingId;
      }

      id = R.id.faq_t_title;
      TextView faqTTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqTTitle == null) {
        break missingId;
      }

      id = R.id.faq_waon_recycler;
      RecyclerView faqWaonRecycler = ViewBindings.findChildViewById(rootView, id);
      if (faqWaonRecycler == null) {
        break missingId;
      }

      id = R.id.faq_waon_title;
      TextView faqWaonTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqWaonTitle == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentFaqBinding((ConstraintLayout) rootView, faqOtherRecycler, faqOtherTitle,
          faqTRecycler, faqTTitle, faqWaonRecycler, faqWaonTitle, toolbar, topScrollView);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, a
    // missing toolbar gives a message ending in the toolbar id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

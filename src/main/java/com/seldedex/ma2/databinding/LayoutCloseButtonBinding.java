/*
 * Binds the layout_close_button layout, whose only bound view is the root ConstraintLayout itself,
 * so no child lookup can fail and the only checks are for a null root and the root's type.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

/**
 * A view Binding object that can be used to access the child views
 * in layout_close_button.xml in a type-safe way.
 *
 * <p>All the views that have identifiers are included in this object.</p>
 */
public final class LayoutCloseButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout closeButton;

  private LayoutCloseButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_close_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloseButtonBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java, so without this check a null root would be
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the close button; a root that is not a ConstraintLayout throws
    // ClassCastException here.
    ConstraintLayout closeButton = (ConstraintLayout) rootView;

    return new LayoutCloseButtonBinding((ConstraintLayout) rootView, closeButton);
  }
}

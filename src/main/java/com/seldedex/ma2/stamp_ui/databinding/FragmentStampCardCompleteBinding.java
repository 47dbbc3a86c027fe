/*
 * Holds typed references to the views of the stamp card completion layout: a FrameLayout root, a
 * ConstraintLayout, a close ImageButton, and a completion ImageView. The inflate methods create
 * the layout and hand the root to bind. bind finds each required view by ID under the root and
 * builds the binding, or throws if one is missing.
 */
package com.seldedex.ma2.stamp_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldedex.ma2.R;

/**
 * Binding for the stamp card completion dialog layout (written by hand as view binding generates it).
 */
public final class FragmentStampCardCompleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageButton imageButtonClose;

  @NonNull
  public final ImageView imageViewComplete;

  /**
   * Private, so the only way to get a binding is through inflate or bind, both of which check that
   * every view exists.
   */
  private FragmentStampCardCompleteBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout constraint, @NonNull ImageButton imageButtonClose, @NonNull ImageView imageViewComplete) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.imageButtonClose = imageButtonClose;
    this.imageViewComplete = imageViewComplete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStampCardCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStampCardCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps root as the layout's own view. With true,
    // LayoutInflater.inflate would return the parent, and bind would look up the IDs under the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_stamp_card_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStampCardCompleteBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. On a break it still holds the ID that failed, so the error
    // below can name it.
    missingId: {
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.image_button_close;
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.image_view_complete;
      ImageView imageViewComplete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewComplete == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top element must be a FrameLayout or this
      // throws ClassCastException.
      return new FragmentStampCardCompleteBinding((FrameLayout) rootView, constraint, imageButtonClose, imageViewComplete);
    }
    // getResourceName gives the full name of the missing ID, ending in ":id/image_button_close"
    // for example, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

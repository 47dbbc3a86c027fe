/*
 * Binds R.layout.activity_web_view, a ConstraintLayout root holding a single
 * FragmentContainerView, so a screen can inflate the layout and reach the container through its
 * public field.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentWebViewContainer;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentWebViewContainer) {
    this.rootView = rootView;
    this.fragmentWebViewContainer = fragmentWebViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the layout root is returned; when attachToParent is true, the parent
    // must be non-null and receives the root through addView.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // With only one required view, no labeled block is needed: a null lookup throws at once with
    // the container's resource name.
    int id = R.id.fragment_web_view_container;
    FragmentContainerView fragmentWebViewContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentWebViewContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast succeeds only if the layout's root is a ConstraintLayout.
    return new ActivityWebViewBinding((ConstraintLayout) rootView, fragmentWebViewContainer);
  }
}

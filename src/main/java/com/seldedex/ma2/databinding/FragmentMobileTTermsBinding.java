/*
 * View binding for the mobile T terms layout, holding its root LinearLayout, accept button, text
 * view and toolbar. inflate always inflates without attaching, adds the root to the parent itself
 * only when asked, and then passes the root to bind. bind looks up each required view by id and
 * builds the binding only when all three exist. The first missing view ends the lookup with a
 * NullPointerException that names its resource.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Final, and created only through inflate or bind, because the constructor is private.
 */
public final class FragmentMobileTTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mobilettermsAcceptButton;

  @NonNull
  public final TextView mobilettermsText;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMobileTTermsBinding(@NonNull LinearLayout rootView,
      @NonNull Button mobilettermsAcceptButton, @NonNull TextView mobilettermsText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mobilettermsAcceptButton = mobilettermsAcceptButton;
    this.mobilettermsText = mobilettermsText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileTTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileTTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, so the parent still supplies
    // layout params while the attach is done below.
    View root = inflater.inflate(R.layout.fragment_mobile_t_terms, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileTTermsBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each lookup stores its id before searching, so after a break, id
    // holds the view that was missing.
    missingId: {
      id = R.id.mobiletterms_accept_button;
      Button mobilettermsAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (mobilettermsAcceptButton == null) {
        break missingId;
      }

      id = R.id.mobiletterms_text;
      TextView mobilettermsText = ViewBindings.findChildViewById(rootView, id);
      if (mobilettermsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new FragmentMobileTTermsBinding((LinearLayout) rootView, mobilettermsAcceptButton,
          mobilettermsText, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

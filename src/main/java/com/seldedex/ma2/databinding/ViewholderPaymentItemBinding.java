/*
 * Binds the viewholder_payment_item layout: a ConstraintLayout root holding a check box, an icon
 * and a name label, all AppCompat widgets. The inflate overloads create the view and pass it to
 * bind. bind finds the three children by id in order, then either builds the binding or throws
 * naming the first id it could not find.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * A view Binding object that can be used to access the child views
 * in viewholder_payment_item.xml in a type-safe way.
 *
 * <p>All the views that have identifiers are included in this object.</p>
 */
public final class ViewholderPaymentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatCheckBox; if the view with this id is of another class, bind fails with
   * ClassCastException at the lookup.
   */
  @NonNull
  public final AppCompatCheckBox paymentCheckBox;

  @NonNull
  public final AppCompatImageView paymentIcon;

  @NonNull
  public final AppCompatTextView paymentName;

  private ViewholderPaymentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox paymentCheckBox, @NonNull AppCompatImageView paymentIcon,
      @NonNull AppCompatTextView paymentName) {
    this.rootView = rootView;
    this.paymentCheckBox = paymentCheckBox;
    this.paymentIcon = paymentIcon;
    this.paymentName = paymentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must add the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only supplies LayoutParams, and addView below attaches
    // the view when asked.
    View root = inflater.inflate(R.layout.viewholder_payment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPaymentItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: if paymentCheckBox and paymentIcon are present but paymentName is missing, id ends
    // as R.id.paymentName and that name is reported.
    missingId: {
      id = R.id.paymentCheckBox;
      AppCompatCheckBox paymentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (paymentCheckBox == null) {
        break missingId;
      }

      id = R.id.paymentIcon;
      AppCompatImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentName;
      AppCompatTextView paymentName = ViewBindings.findChildViewById(rootView, id);
      if (paymentName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of a different type throws
      // ClassCastException.
      return new ViewholderPaymentItemBinding((ConstraintLayout) rootView, paymentCheckBox,
          paymentIcon, paymentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

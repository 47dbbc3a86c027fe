/*
 * Holds typed references to the four ID'd views of the bottom payment dialog layout through the
 * view binding library. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks each view up beneath that root in a fixed order and calls the private constructor only
 * after every lookup succeeds, so each public field is non-null once an instance exists. A failed
 * lookup stops the chain and turns the last ID tried into an exception message.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class DialogFragmentBottomPaymentBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns the same ConstraintLayout that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final AppCompatTextView precautions;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogFragmentBottomPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearTitle, @NonNull AppCompatTextView precautions,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.linearTitle = linearTitle;
    this.precautions = precautions;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBottomPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBottomPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false, so it returns the layout root itself
    // rather than the parent, and the root is added by hand afterward. parent must be non-null
    // when attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_bottom_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBottomPaymentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path below, with id
    // still naming the view that was not found.
    missingId: {
      id = R.id.linearTitle;
      LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.precautions;
      AppCompatTextView precautions = ViewBindings.findChildViewById(rootView, id);
      if (precautions == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout.
      return new DialogFragmentBottomPaymentBinding((ConstraintLayout) rootView, linearTitle,
          precautions, recyclerView, tvTitle);
    }
    // getResourceName returns the full package:type/name form, so a missing title view gives a
    // message ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

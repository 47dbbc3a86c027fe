/*
 * Wraps an inflated fragment_senior_passport layout with typed references to a ConstraintLayout
 * child and the card ImageView. inflate produces the root and passes it to bind, which resolves
 * the two children in turn. It builds the object only once both are found, and otherwise throws
 * with the resource name of the first absent id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentSeniorPassportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mobiletcardCardLayout;

  @NonNull
  public final ImageView seniorPassportCard;

  private FragmentSeniorPassportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mobiletcardCardLayout, @NonNull ImageView seniorPassportCard) {
    this.rootView = rootView;
    this.mobiletcardCardLayout = mobiletcardCardLayout;
    this.seniorPassportCard = seniorPassportCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeniorPassportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeniorPassportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_senior_passport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeniorPassportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The card layout is looked up first, so when both children are missing the message names
      // mobiletcard_card_layout rather than senior_passport_card.
      id = R.id.mobiletcard_card_layout;
      ConstraintLayout mobiletcardCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobiletcardCardLayout == null) {
        break missingId;
      }

      id = R.id.senior_passport_card;
      ImageView seniorPassportCard = ViewBindings.findChildViewById(rootView, id);
      if (seniorPassportCard == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, the same type as the
      // first child but a different view.
      return new FragmentSeniorPassportBinding((ConstraintLayout) rootView, mobiletcardCardLayout,
          seniorPassportCard);
    }
    // getResourceName gives the id in its full package:type/entry form, which identifies exactly
    // which element the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

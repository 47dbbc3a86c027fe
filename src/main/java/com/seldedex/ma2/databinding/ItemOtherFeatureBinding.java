/*
 * Binds item_other_feature: a ConstraintLayout root with an arrow image, a text view and a plain
 * View, all of them required. inflate builds the tree and passes it to bind, which finds the three
 * children in order and throws a NullPointerException with the first missing ID's name, so each
 * public field is non-null on any instance.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ItemOtherFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemOtherFeatureArrow;

  @NonNull
  public final TextView itemOtherFeatureText;

  /**
   * Held as a plain View, so its lookup succeeds whatever view class the layout uses for this ID.
   */
  @NonNull
  public final View upperLineTxtTermsWelciaTitle;

  private ItemOtherFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemOtherFeatureArrow, @NonNull TextView itemOtherFeatureText,
      @NonNull View upperLineTxtTermsWelciaTitle) {
    this.rootView = rootView;
    this.itemOtherFeatureArrow = itemOtherFeatureArrow;
    this.itemOtherFeatureText = itemOtherFeatureText;
    this.upperLineTxtTermsWelciaTitle = upperLineTxtTermsWelciaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes are
    // ignored until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_other_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherFeatureBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for nested ifs. Each failed lookup breaks to the throw below
    // with id set to the view that was missing.
    missingId: {
      id = R.id.item_other_feature_arrow;
      ImageView itemOtherFeatureArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemOtherFeatureArrow == null) {
        break missingId;
      }

      id = R.id.item_other_feature_text;
      TextView itemOtherFeatureText = ViewBindings.findChildViewById(rootView, id);
      if (itemOtherFeatureText == null) {
        break missingId;
      }

      id = R.id.upper_line_txt_terms_welcia_title;
      View upperLineTxtTermsWelciaTitle = ViewBindings.findChildViewById(rootView, id);
      if (upperLineTxtTermsWelciaTitle == null) {
        break missingId;
      }

      return new ItemOtherFeatureBinding((ConstraintLayout) rootView, itemOtherFeatureArrow,
          itemOtherFeatureText, upperLineTxtTermsWelciaTitle);
    }
    // getResourceName turns the int ID back into text for the message, such as
    // com.seldedex.ma2:id/item_other_feature_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

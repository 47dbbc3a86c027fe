/*
 * Holds typed references to the 29 views of the stamp card detail layout under a LinearLayout
 * root, including the toolbar, a list state view, button bar, scroll view, stamp card, text views,
 * ribbon, stamp grid and buttons. The two inflate methods create the layout and pass its root to
 * bind. bind looks up every ID under that root in a fixed order and either builds the binding or
 * throws a NullPointerException naming the first ID it could not find. Each field, the constructor
 * parameter list, the lookups in bind and the constructor call at the end of bind list the views
 * in the same order, and all four must change together when a view is added or removed.
 */
package com.seldedex.ma2.stamp_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldedex.ma2.R;
import com.seldedex.ma2.stamp_ui.view.StampCardGridView;
import com.seldedex.ma2.view.NautilusListStateView;

/**
 * Binding for the stamp card detail layout (written by hand as view binding generates it; no binding compiler runs in this build).
 */
public final class FragmentStampCardDetailBinding implements ViewBinding {
  /**
   * The layout's top view. getRoot returns it, and it is the view to attach to a container or set
   * as content.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set once in the constructor, and bind never passes null, so
   * callers can use them without null checks.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * A custom view from the shared view package. The layout's element at this ID must be that
   * class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final NautilusListStateView listStateView;

  @NonNull
  public final LinearLayout viewButtons;

  /**
   * Typed as a plain View, so the layout may use any view class at this ID.
   */
  @NonNull
  public final View viewButtonShadow;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CardView cardViewStamp;

  /**
   * Looked up anywhere under the root, not only among its direct children, so this container and
   * the views inside it are all found by ID from the root.
   */
  @NonNull
  public final LinearLayout viewStampContainer;

  /**
   * The text views from here to textViewInvalidPaymentUnit sit in the order that bind looks them
   * up, which also decides which missing ID is reported first.
   */
  @NonNull
  public final TextView textViewPointName;

  @NonNull
  public final TextView textViewNotValidBadge;

  @NonNull
  public final TextView textViewEndDate;

  @NonNull
  public final TextView textViewValidPointLabel;

  @NonNull
  public final TextView textViewValidPoint;

  @NonNull
  public final TextView textViewValidPointUnit;

  @NonNull
  public final TextView textViewLimitPoint;

  @NonNull
  public final TextView textViewLimitPointUnit;

  @NonNull
  public final TextView textViewInvalidPoint;

  @NonNull
  public final TextView textViewInvalidPointUnit;

  @NonNull
  public final TextView textViewInvalidPayment;

  @NonNull
  public final TextView textViewInvalidPaymentUnit;

  /**
   * An ImageView that is looked up just before the stamp grid. If both it and button_check_in are
   * missing, the error names only ribbon, because the lookup stops at the first failure.
   */
  @NonNull
  public final ImageView ribbon;

  /**
   * The grid is a class from the stamp_ui view package, so the layout's element at this ID must be
   * a StampCardGridView.
   */
  @NonNull
  public final StampCardGridView stampCardGridView;

  @NonNull
  public final TextView textViewRewardState;

  @NonNull
  public final Button buttonCheckIn;

  /**
   * Bound like every other view; the binding requires it to exist in the layout even if nothing
   * reads it.
   */
  @NonNull
  public final Button buttonDummy;

  @NonNull
  public final TextView textViewIntroduction;

  @NonNull
  public final TextView textViewEventDetail;

  @NonNull
  public final TextView textViewPrizeLabelExchanged;

  @NonNull
  public final TextView textViewPrizeValueExchanged;

  @NonNull
  public final TextView textViewPrizeUnitExchanged;

  /**
   * Takes the root and all 29 views in lookup order and only stores them. bind is the only caller,
   * and it has already checked that none is null.
   */
  private FragmentStampCardDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull NautilusListStateView listStateView, @NonNull LinearLayout viewButtons, @NonNull View viewButtonShadow, @NonNull ScrollView scrollView, @NonNull CardView cardViewStamp, @NonNull LinearLayout viewStampContainer, @NonNull TextView textViewPointName, @NonNull TextView textViewNotValidBadge, @NonNull TextView textViewEndDate, @NonNull TextView textViewValidPointLabel, @NonNull TextView textViewValidPoint, @NonNull TextView textViewValidPointUnit, @NonNull TextView textViewLimitPoint, @NonNull TextView textViewLimitPointUnit, @NonNull TextView textViewInvalidPoint, @NonNull TextView textViewInvalidPointUnit, @NonNull TextView textViewInvalidPayment, @NonNull TextView textViewInvalidPaymentUnit, @NonNull ImageView ribbon, @NonNull StampCardGridView stampCardGridView, @NonNull TextView textViewRewardState, @NonNull Button buttonCheckIn, @NonNull Button buttonDummy, @NonNull TextView textViewIntroduction, @NonNull TextView textViewEventDetail, @NonNull TextView textViewPrizeLabelExchanged, @NonNull TextView textViewPrizeValueExchanged, @NonNull TextView textViewPrizeUnitExchanged) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.listStateView = listStateView;
    this.viewButtons = viewButtons;
    this.viewButtonShadow = viewButtonShadow;
    this.scrollView = scrollView;
    this.cardViewStamp = cardViewStamp;
    this.viewStampContainer = viewStampContainer;
    this.textViewPointName = textViewPointName;
    this.textViewNotValidBadge = textViewNotValidBadge;
    this.textViewEndDate = textViewEndDate;
    this.textViewValidPointLabel = textViewValidPointLabel;
    this.textViewValidPoint = textViewValidPoint;
    this.textViewValidPointUnit = textViewValidPointUnit;
    this.textViewLimitPoint = textViewLimitPoint;
    this.textViewLimitPointUnit = textViewLimitPointUnit;
    this.textViewInvalidPoint = textViewInvalidPoint;
    this.textViewInvalidPointUnit = textViewInvalidPointUnit;
    this.textViewInvalidPayment = textViewInvalidPayment;
    this.textViewInvalidPaymentUnit = textViewInvalidPaymentUnit;
    this.ribbon = ribbon;
    this.stampCardGridView = stampCardGridView;
    this.textViewRewardState = textViewRewardState;
    this.buttonCheckIn = buttonCheckIn;
    this.buttonDummy = buttonDummy;
    this.textViewIntroduction = textViewIntroduction;
    this.textViewEventDetail = textViewEventDetail;
    this.textViewPrizeLabelExchanged = textViewPrizeLabelExchanged;
    this.textViewPrizeValueExchanged = textViewPrizeValueExchanged;
    this.textViewPrizeUnitExchanged = textViewPrizeUnitExchanged;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root itself, not a copy or a new inflation.
    return rootView;
  }

  @NonNull
  public static FragmentStampCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStampCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and is told not to attach. When
    // attachToParent is true the root is added by hand. This keeps root as the layout's own
    // LinearLayout, because LayoutInflater.inflate returns the parent when it attaches.
    View root = inflater.inflate(R.layout.fragment_stamp_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so the same lookups happen whether or not the root was added
    // to a parent.
    return bind(root);
  }

  @NonNull
  public static FragmentStampCardDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // A labeled block: each failed lookup breaks out of it to the error below, and only a full
    // pass reaches the return.
    missingId: {
      // The lookups start with the toolbar. A missing toolbar is reported before any other missing
      // view, whatever else is absent.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      id = R.id.view_buttons;
      LinearLayout viewButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewButtons == null) {
        break missingId;
      }

      id = R.id.view_button_shadow;
      View viewButtonShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewButtonShadow == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.card_view_stamp;
      CardView cardViewStamp = ViewBindings.findChildViewById(rootView, id);
      if (cardViewStamp == null) {
        break missingId;
      }

      id = R.id.view_stamp_container;
      LinearLayout viewStampContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewStampContainer == null) {
        break missingId;
      }

      id = R.id.text_view_point_name;
      TextView textViewPointName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPointName == null) {
        break missingId;
      }

      id = R.id.text_view_not_valid_badge;
      TextView textViewNotValidBadge = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotValidBadge == null) {
        break missingId;
      }

      id = R.id.text_view_end_date;
      TextView textViewEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndDate == null) {
        break missingId;
      }

      id = R.id.text_view_valid_point_label;
      TextView textViewValidPointLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewValidPointLabel == null) {
        break missingId;
      }

      id = R.id.text_view_valid_point;
      TextView textViewValidPoint = ViewBindings.findChildViewById(rootView, id);
      if (textViewValidPoint == null) {
        break missingId;
      }

      id = R.id.text_view_valid_point_unit;
      TextView textViewValidPointUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewValidPointUnit == null) {
        break missingId;
      }

      id = R.id.text_view_limit_point;
      TextView textViewLimitPoint = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimitPoint == null) {
        break missingId;
      }

      id = R.id.text_view_limit_point_unit;
      TextView textViewLimitPointUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimitPointUnit == null) {
        break missingId;
      }

      id = R.id.text_view_invalid_point;
      TextView textViewInvalidPoint = ViewBindings.findChildViewById(rootView, id);
      if (textViewInvalidPoint == null) {
        break missingId;
      }

      id = R.id.text_view_invalid_point_unit;
      TextView textViewInvalidPointUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewInvalidPointUnit == null) {
        break missingId;
      }

      id = R.id.text_view_invalid_payment;
      TextView textViewInvalidPayment = ViewBindings.findChildViewById(rootView, id);
      if (textViewInvalidPayment == null) {
        break missingId;
      }

      id = R.id.text_view_invalid_payment_unit;
      TextView textViewInvalidPaymentUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewInvalidPaymentUnit == null) {
        break missingId;
      }

      // The ribbon, grid, reward state and two buttons follow the text views, and they are checked
      // in that order.
      id = R.id.ribbon;
      ImageView ribbon = ViewBindings.findChildViewById(rootView, id);
      if (ribbon == null) {
        break missingId;
      }

      id = R.id.stamp_card_grid_view;
      StampCardGridView stampCardGridView = ViewBindings.findChildViewById(rootView, id);
      if (stampCardGridView == null) {
        break missingId;
      }

      id = R.id.text_view_reward_state;
      TextView textViewRewardState = ViewBindings.findChildViewById(rootView, id);
      if (textViewRewardState == null) {
        break missingId;
      }

      // Both buttons are required. A layout that lacks either one makes bind throw, and no binding
      // is created.
      id = R.id.button_check_in;
      Button buttonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckIn == null) {
        break missingId;
      }

      id = R.id.button_dummy;
      Button buttonDummy = ViewBindings.findChildViewById(rootView, id);
      if (buttonDummy == null) {
        break missingId;
      }

      // The last five lookups cover the introduction, event detail and the three exchanged-prize
      // text views. A binding exists only once all five are found.
      id = R.id.text_view_introduction;
      TextView textViewIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntroduction == null) {
        break missingId;
      }

      id = R.id.text_view_event_detail;
      TextView textViewEventDetail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEventDetail == null) {
        break missingId;
      }

      id = R.id.text_view_prize_label_exchanged;
      TextView textViewPrizeLabelExchanged = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrizeLabelExchanged == null) {
        break missingId;
      }

      id = R.id.text_view_prize_value_exchanged;
      TextView textViewPrizeValueExchanged = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrizeValueExchanged == null) {
        break missingId;
      }

      id = R.id.text_view_prize_unit_exchanged;
      TextView textViewPrizeUnitExchanged = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrizeUnitExchanged == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. The root is cast to LinearLayout, so the
      // layout's top element must be one or this throws ClassCastException.
      return new FragmentStampCardDetailBinding((LinearLayout) rootView, toolbar, listStateView, viewButtons, viewButtonShadow, scrollView, cardViewStamp, viewStampContainer, textViewPointName, textViewNotValidBadge, textViewEndDate, textViewValidPointLabel, textViewValidPoint, textViewValidPointUnit, textViewLimitPoint, textViewLimitPointUnit, textViewInvalidPoint, textViewInvalidPointUnit, textViewInvalidPayment, textViewInvalidPaymentUnit, ribbon, stampCardGridView, textViewRewardState, buttonCheckIn, buttonDummy, textViewIntroduction, textViewEventDetail, textViewPrizeLabelExchanged, textViewPrizeValueExchanged, textViewPrizeUnitExchanged);
    }
    // getResourceName turns the failed ID into its full resource name. If ribbon were missing, the
    // message would end in ":id/ribbon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

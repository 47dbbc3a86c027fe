/*
 * Holds typed references to the views of the fragment_top layout and three nullable Boolean flags
 * that the layout's expressions can read. A caller gets an instance in one of two ways: a static
 * inflate method builds the view tree from R.layout.fragment_top, or bind wraps a view already
 * inflated from that layout. Both routes go through ViewDataBinding and return the subclass the
 * library pairs with that layout id. The constructor stores each view once in a final field, so
 * code can reach views without findViewById. The flags are written only through abstract setters
 * that subclasses implement, and plain getters read them back.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * Abstract because the setters for the three bindable flags have no body here; the instance
 * returned by inflate or bind is a concrete subclass that supplies them.
 */
@SuppressWarnings("unused")
public abstract class FragmentTopBinding extends ViewDataBinding {
  /**
   * Each public final view field below is set exactly once, in the constructor, and is marked
   * NonNull, so callers may dereference it without a null check for the life of the binding.
   */
  @NonNull
  public final FrameLayout arutanaAdContainer1;

  @NonNull
  public final AppCompatTextView btnOptionPayment;

  @NonNull
  public final CardView cardViewTWaonFloating;

  @NonNull
  public final ImageView closeTopNewCampaignCloseBtnHorizontal;

  @NonNull
  public final ImageView closeTopNewCampaignCloseBtnVertical;

  @NonNull
  public final AppCompatImageView imgPaymentIcon;

  @NonNull
  public final RecyclerView menuAdBannerRecyclerView;

  @NonNull
  public final CardView paymentFloating;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ConstraintLayout test;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout topBanner;

  @NonNull
  public final ConstraintLayout topCampaignBanner;

  @NonNull
  public final ImageView topCampaignFloating;

  @NonNull
  public final RecyclerView topCampaignRecyclerView;

  @NonNull
  public final TextView topCampaignTitle;

  @NonNull
  public final ConstraintLayout topCustomMenu;

  @NonNull
  public final RecyclerView topIconRecyclerView;

  @NonNull
  public final ImageView topInstagram;

  @NonNull
  public final ImageView topLine;

  @NonNull
  public final ConstraintLayout topLineLayout;

  @NonNull
  public final ConstraintLayout topListLayout;

  @NonNull
  public final ImageView topMenu;

  @NonNull
  public final ImageView topNewCampaignBallonHorizontal;

  @NonNull
  public final ImageView topNewCampaignBallonVertical;

  @NonNull
  public final RelativeLayout topNewCampaignLayoutHorizontal;

  @NonNull
  public final RelativeLayout topNewCampaignLayoutVertical;

  @NonNull
  public final ConstraintLayout topNewsBanner;

  @NonNull
  public final RecyclerView topNewsRecyclerView;

  @NonNull
  public final TextView topNewsTitle;

  @NonNull
  public final NestedScrollView topScrollView;

  @NonNull
  public final SwipeRefreshLayout topSwipeRefresh;

  @NonNull
  public final ImageView topTFloating;

  @NonNull
  public final ImageView topTFlyer;

  @NonNull
  public final ConstraintLayout topTGoodDealLayout;

  @NonNull
  public final ImageView topTMoneyBalanceLogo;

  @NonNull
  public final TextView topTMoneyBalanceLogoName;

  @NonNull
  public final TextView topTMoneyBalanceValue;

  @NonNull
  public final TextView topTMoneyBalanceValueUnit;

  /**
   * A Guideline draws nothing itself; it only gives a constraint position to sibling views in its
   * ConstraintLayout, so moving it shifts those siblings.
   */
  @NonNull
  public final Guideline topTPointBalanceGuidelineCenter;

  @NonNull
  public final ConstraintLayout topTPointBalanceLayout;

  @NonNull
  public final ImageView topTPointBalanceLogo;

  @NonNull
  public final TextView topTPointBalanceLogoName;

  @NonNull
  public final TextView topTPointBalanceValue;

  @NonNull
  public final TextView topTPointBalanceValueUnit;

  @NonNull
  public final ImageView topTPointCardBanner;

  @NonNull
  public final ImageView topTWaonFloating;

  @NonNull
  public final ImageView topTbtnPointKuji;

  @NonNull
  public final ImageView topTbtnStampCard;

  @NonNull
  public final ImageView topWCoupon;

  @NonNull
  public final TextView topWHowtoWelciaCouponLink;

  @NonNull
  public final ImageView topWPointCardCoupon;

  @NonNull
  public final TextView topWPointCardCouponBadge;

  @NonNull
  public final ImageView topWaonFloating;

  @NonNull
  public final ImageView topWaonPointCardBanner;

  @NonNull
  public final ImageView topWelciaLogo;

  @NonNull
  public final ImageView topWelciaMemberAppealBanner;

  @NonNull
  public final ImageView topWelciaMyPageBanner;

  @NonNull
  public final ImageView topWelciaPaypay;

  @NonNull
  public final ImageView topX;

  @NonNull
  public final LinearLayoutCompat viewNoPayment;

  @NonNull
  public final LinearLayoutCompat viewPayment;

  /**
   * Backing value for getShowCampaignCoupon; it stays null until a setter stores something, so
   * readers must treat null as a third state distinct from false. The Bindable marker lets the
   * library generate a property id so changes can be announced to observers.
   */
  @Bindable
  protected Boolean mShowCampaignCoupon;

  /**
   * Same nullable, initially null pattern as the campaign flag; this class itself never writes it.
   */
  @Bindable
  protected Boolean mShowTopTWaonFloating;

  /**
   * Read by getShowPaymentFloating; like the other flags it is null until a subclass assigns it.
   */
  @Bindable
  protected Boolean mShowPaymentFloating;

  /**
   * Receives the root view and every child view already resolved by the subclass, in the same
   * order as the field list. Swapping two arguments of the same type, such as two ImageView
   * parameters, would still compile but wire fields to the wrong views.
   */
  protected FragmentTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout arutanaAdContainer1, AppCompatTextView btnOptionPayment,
      CardView cardViewTWaonFloating, ImageView closeTopNewCampaignCloseBtnHorizontal,
      ImageView closeTopNewCampaignCloseBtnVertical, AppCompatImageView imgPaymentIcon,
      RecyclerView menuAdBannerRecyclerView, CardView paymentFloating, RelativeLayout progressLayout,
      ConstraintLayout test, MaterialToolbar toolbar, LinearLayout topBanner,
      ConstraintLayout topCampaignBanner, ImageView topCampaignFloating,
      RecyclerView topCampaignRecyclerView, TextView topCampaignTitle,
      ConstraintLayout topCustomMenu, RecyclerView topIconRecyclerView, ImageView topInstagram,
      ImageView topLine, ConstraintLayout topLineLayout, ConstraintLayout topListLayout,
      ImageView topMenu, ImageView topNewCampaignBallonHorizontal, ImageView topNewCampaignBallonVertical,
      RelativeLayout topNewCampaignLayoutHorizontal, RelativeLayout topNewCampaignLayoutVertical,
      ConstraintLayout topNewsBanner, RecyclerView topNewsRecyclerView, TextView topNewsTitle,
      NestedScrollView topScrollView, SwipeRefreshLayout topSwipeRefresh, ImageView topTFloating,
      ImageView topTFlyer, ConstraintLayout topTGoodDealLayout, ImageView topTMoneyBalanceLogo,
      TextView topTMoneyBalanceLogoName, TextView topTMoneyBalanceValue,
      TextView topTMoneyBalanceValueUnit, Guideline topTPointBalanceGuidelineCenter,
      ConstraintLayout topTPointBalanceLayout, ImageView topTPointBalanceLogo,
      TextView topTPointBalanceLogoName, TextView topTPointBalanceValue,
      TextView topTPointBalanceValueUnit, ImageView topTPointCardBanner, ImageView topTWaonFloating,
      ImageView topTbtnPointKuji, ImageView topTbtnStampCard, ImageView topWCoupon,
      TextView topWHowtoWelciaCouponLink, ImageView topWPointCardCoupon,
      TextView topWPointCardCouponBadge, ImageView topWaonFloating, ImageView topWaonPointCardBanner,
      ImageView topWelciaLogo, ImageView topWelciaMemberAppealBanner,
      ImageView topWelciaMyPageBanner, ImageView topWelciaPaypay, ImageView topX,
      LinearLayoutCompat viewNoPayment, LinearLayoutCompat viewPayment) {
    // Must run first, as Java requires; the superclass records the binding component, the root
    // view and the count of observed local fields used for change tracking.
    super(_bindingComponent, _root, _localFieldCount);
    // These assignments only copy references; no view is looked up or changed here, so each field
    // holds exactly what the subclass passed.
    this.arutanaAdContainer1 = arutanaAdContainer1;
    this.btnOptionPayment = btnOptionPayment;
    this.cardViewTWaonFloating = cardViewTWaonFloating;
    this.closeTopNewCampaignCloseBtnHorizontal = closeTopNewCampaignCloseBtnHorizontal;
    this.closeTopNewCampaignCloseBtnVertical = closeTopNewCampaignCloseBtnVertical;
    this.imgPaymentIcon = imgPaymentIcon;
    this.menuAdBannerRecyclerView = menuAdBannerRecyclerView;
    this.paymentFloating = paymentFloating;
    this.progressLayout = progressLayout;
    this.test = test;
    this.toolbar = toolbar;
    this.topBanner = topBanner;
    this.topCampaignBanner = topCampaignBanner;
    this.topCampaignFloating = topCampaignFloating;
    this.topCampaignRecyclerView = topCampaignRecyclerView;
    this.topCampaignTitle = topCampaignTitle;
    this.topCustomMenu = topCustomMenu;
    this.topIconRecyclerView = topIconRecyclerView;
    this.topInstagram = topInstagram;
    this.topLine = topLine;
    this.topLineLayout = topLineLayout;
    this.topListLayout = topListLayout;
    this.topMenu = topMenu;
    this.topNewCampaignBallonHorizontal = topNewCampaignBallonHorizontal;
    this.topNewCampaignBallonVertical = topNewCampaignBallonVertical;
    this.topNewCampaignLayoutHorizontal = topNewCampaignLayoutHorizontal;
    this.topNewCampaignLayoutVertical = topNewCampaignLayoutVertical;
    this.topNewsBanner = topNewsBanner;
    this.topNewsRecyclerView = topNewsRecyclerView;
    this.topNewsTitle = topNewsTitle;
    this.topScrollView = topScrollView;
    this.topSwipeRefresh = topSwipeRefresh;
    this.topTFloating = topTFloating;
    this.topTFlyer = topTFlyer;
    this.topTGoodDealLayout = topTGoodDealLayout;
    this.topTMoneyBalanceLogo = topTMoneyBalanceLogo;
    this.topTMoneyBalanceLogoName = topTMoneyBalanceLogoName;
    this.topTMoneyBalanceValue = topTMoneyBalanceValue;
    this.topTMoneyBalanceValueUnit = topTMoneyBalanceValueUnit;
    this.topTPointBalanceGuidelineCenter = topTPointBalanceGuidelineCenter;
    this.topTPointBalanceLayout = topTPointBalanceLayout;
    this.topTPointBalanceLogo = topTPointBalanceLogo;
    this.topTPointBalanceLogoName = topTPointBalanceLogoName;
    this.topTPointBalanceValue = topTPointBalanceValue;
    this.topTPointBalanceValueUnit = topTPointBalanceValueUnit;
    this.topTPointCardBanner = topTPointCardBanner;
    this.topTWaonFloating = topTWaonFloating;
    this.topTbtnPointKuji = topTbtnPointKuji;
    this.topTbtnStampCard = topTbtnStampCard;
    this.topWCoupon = topWCoupon;
    this.topWHowtoWelciaCouponLink = topWHowtoWelciaCouponLink;
    this.topWPointCardCoupon = topWPointCardCoupon;
    this.topWPointCardCouponBadge = topWPointCardCouponBadge;
    this.topWaonFloating = topWaonFloating;
    this.topWaonPointCardBanner = topWaonPointCardBanner;
    this.topWelciaLogo = topWelciaLogo;
    this.topWelciaMemberAppealBanner = topWelciaMemberAppealBanner;
    this.topWelciaMyPageBanner = topWelciaMyPageBanner;
    this.topWelciaPaypay = topWelciaPaypay;
    this.topX = topX;
    this.viewNoPayment = viewNoPayment;
    this.viewPayment = viewPayment;
  }

  /**
   * Abstract, so what a call does, including with null, depends on the concrete subclass; the
   * getter below only reads mShowCampaignCoupon.
   */
  public abstract void setShowCampaignCoupon(@Nullable Boolean showCampaignCoupon);

  @Nullable
  public Boolean getShowCampaignCoupon() {
    // Returns the stored reference as is; unboxing the result straight into a boolean would throw
    // NullPointerException while it is still null.
    return mShowCampaignCoupon;
  }

  /**
   * Abstract like the other setters; the Nullable annotation admits null as an argument.
   */
  public abstract void setShowTopTWaonFloating(@Nullable Boolean showTopTWaonFloating);

  @Nullable
  public Boolean getShowTopTWaonFloating() {
    return mShowTopTWaonFloating;
  }

  /**
   * Implemented by the subclass; getShowPaymentFloating reports only what ends up in
   * mShowPaymentFloating.
   */
  public abstract void setShowPaymentFloating(@Nullable Boolean showPaymentFloating);

  @Nullable
  public Boolean getShowPaymentFloating() {
    return mShowPaymentFloating;
  }

  /**
   * Convenience overload, so a call such as inflate(inflater, parent, false) behaves like the
   * deprecated four-argument form with the process-wide default component. With attachToRoot
   * false, the parent only supplies layout parameters and the returned root is not added to it.
   */
  @NonNull
  public static FragmentTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever component was set globally, possibly null, and it is
    // passed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_top and returns the binding mapped to that layout
    // id; the explicit type argument yields FragmentTopBinding without a cast.
    return ViewDataBinding.<FragmentTopBinding>inflateInternal(inflater, R.layout.fragment_top, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent container, so layout attributes on the XML root cannot be resolved
   * against a parent; suited to callers that attach the view themselves.
   */
  @NonNull
  public static FragmentTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument form below with the default component, as the three-argument
    // overload does.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns the view detached, matching the parentless
    // overload above.
    return ViewDataBinding.<FragmentTopBinding>inflateInternal(inflater, R.layout.fragment_top, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating; the view must be the root of a fragment_top
   * hierarchy, because the lookup is keyed by R.layout.fragment_top.
   */
  @NonNull
  public static FragmentTopBinding bind(@NonNull View view) {
    // Uses the same default component as inflate, so bindings created either way share it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind returns a general ViewDataBinding, so the cast narrows it; it holds
    // because the layout id selects the FragmentTopBinding subclass.
    return (FragmentTopBinding)bind(component, view, R.layout.fragment_top);
  }
}

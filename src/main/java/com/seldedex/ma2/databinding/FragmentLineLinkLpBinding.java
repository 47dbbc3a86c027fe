/*
 * Declares the typed view fields of the fragment_line_link_lp layout and the static ways to get a
 * binding for it. The layout has two TextViews, a Button, an AppCompatImageButton, two ImageViews
 * and a MaterialToolbar. Every inflate overload goes through ViewDataBinding.inflateInternal with
 * this layout id, and every bind overload goes through ViewDataBinding.bind. Overloads without a
 * component use DataBindingUtil's default. A concrete subclass resolves the seven views and
 * supplies them to the protected constructor, the only place they are set.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public abstract class FragmentLineLinkLpBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button imageBottomButton;

  @NonNull
  public final AppCompatImageButton imgBtnBack;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView topWelciaLogo;

  /**
   * Stores the seven views as given. The first three arguments go unchanged to ViewDataBinding,
   * where _localFieldCount sizes its observed-field tracking.
   */
  protected FragmentLineLinkLpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionText, Button imageBottomButton, AppCompatImageButton imgBtnBack,
      ImageView mainImage, TextView titleText, MaterialToolbar toolbar, ImageView topWelciaLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.imageBottomButton = imageBottomButton;
    this.imgBtnBack = imgBtnBack;
    this.mainImage = mainImage;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.topWelciaLogo = topWelciaLogo;
  }

  @NonNull
  public static FragmentLineLinkLpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLineLinkLpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is placed under root; with false, root only
    // provides layout params.
    return ViewDataBinding.<FragmentLineLinkLpBinding>inflateInternal(inflater, R.layout.fragment_line_link_lp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLineLinkLpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLineLinkLpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the caller is responsible for adding the root.
    return ViewDataBinding.<FragmentLineLinkLpBinding>inflateInternal(inflater, R.layout.fragment_line_link_lp, null, false, component);
  }

  public static FragmentLineLinkLpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLineLinkLpBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_line_link_lp layout, because binding is done
    // against that layout id.
    return (FragmentLineLinkLpBinding)bind(component, view, R.layout.fragment_line_link_lp);
  }
}

/*
 * Declares the typed view fields of the fragment_id_link_update_success_t_waon layout, including
 * four plain spacer views, and the static ways to get a binding for it. Each inflate overload goes
 * through ViewDataBinding.inflateInternal with this layout id, and each bind overload goes through
 * ViewDataBinding.bind. Overloads without a component argument pass DataBindingUtil's default
 * component. A concrete subclass resolves the views and passes all ten to the protected
 * constructor, which is the only place the fields are assigned.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public abstract class FragmentIdLinkUpdateSuccessTWaonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnReturnToApp;

  @NonNull
  public final ImageView imageView1;

  /**
   * The spacer fields are typed as plain View, so code using them has only View methods, such as
   * visibility or layout params, without a cast.
   */
  @NonNull
  public final View spacerView1;

  @NonNull
  public final View spacerView2;

  @NonNull
  public final View spacerView3;

  @NonNull
  public final View spacerView4;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView topWelciaLogo;

  /**
   * The ten view arguments are stored exactly as given. _bindingComponent, _root and
   * _localFieldCount go unchanged to ViewDataBinding, which uses the count to size its
   * observed-field tracking.
   */
  protected FragmentIdLinkUpdateSuccessTWaonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnReturnToApp, ImageView imageView1, View spacerView1,
      View spacerView2, View spacerView3, View spacerView4, TextView textView1, TextView textView2,
      MaterialToolbar toolbar, ImageView topWelciaLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReturnToApp = btnReturnToApp;
    this.imageView1 = imageView1;
    this.spacerView1 = spacerView1;
    this.spacerView2 = spacerView2;
    this.spacerView3 = spacerView3;
    this.spacerView4 = spacerView4;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.topWelciaLogo = topWelciaLogo;
  }

  @NonNull
  public static FragmentIdLinkUpdateSuccessTWaonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdLinkUpdateSuccessTWaonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added under root; with false, root only
    // supplies layout params.
    return ViewDataBinding.<FragmentIdLinkUpdateSuccessTWaonBinding>inflateInternal(inflater, R.layout.fragment_id_link_update_success_t_waon, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIdLinkUpdateSuccessTWaonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdLinkUpdateSuccessTWaonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, leaving the caller to place the root view.
    return ViewDataBinding.<FragmentIdLinkUpdateSuccessTWaonBinding>inflateInternal(inflater, R.layout.fragment_id_link_update_success_t_waon, null, false, component);
  }

  public static FragmentIdLinkUpdateSuccessTWaonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIdLinkUpdateSuccessTWaonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding is done against this layout id, so view must be the root of an inflated
    // fragment_id_link_update_success_t_waon layout.
    return (FragmentIdLinkUpdateSuccessTWaonBinding)bind(component, view, R.layout.fragment_id_link_update_success_t_waon);
  }
}

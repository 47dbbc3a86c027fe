/*
 * Declares the typed view fields of the fragment_id_link_update_success layout and the static ways
 * to get a binding for it. Every inflate overload ends in ViewDataBinding.inflateInternal, and
 * every bind overload ends in ViewDataBinding.bind, both with this layout id. When no component is
 * given, the default binding component from DataBindingUtil is passed. The six view fields are set
 * only in the protected constructor, so a subclass must supply them already resolved.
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

public abstract class FragmentIdLinkUpdateSuccessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnReturnToApp;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView topWelciaLogo;

  /**
   * _localFieldCount is handed to ViewDataBinding as the number of observed fields the binding
   * tracks. The subclass shown passes 0 because nothing in this layout is observed.
   */
  protected FragmentIdLinkUpdateSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnReturnToApp, ImageView imageView1, TextView textView1,
      TextView textView2, MaterialToolbar toolbar, ImageView topWelciaLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReturnToApp = btnReturnToApp;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.topWelciaLogo = topWelciaLogo;
  }

  @NonNull
  public static FragmentIdLinkUpdateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the library's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdLinkUpdateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot have the usual LayoutInflater meaning; with attachToRoot false the
    // layout is inflated against root's params but not added to it.
    return ViewDataBinding.<FragmentIdLinkUpdateSuccessBinding>inflateInternal(inflater, R.layout.fragment_id_link_update_success, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIdLinkUpdateSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdLinkUpdateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentIdLinkUpdateSuccessBinding>inflateInternal(inflater, R.layout.fragment_id_link_update_success, null, false, component);
  }

  public static FragmentIdLinkUpdateSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIdLinkUpdateSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view is expected to be the root of an inflated fragment_id_link_update_success layout, since
    // binding is done against that layout id.
    return (FragmentIdLinkUpdateSuccessBinding)bind(component, view, R.layout.fragment_id_link_update_success);
  }
}

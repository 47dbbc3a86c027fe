/*
 * Abstract data-binding class for the mobile T card layout, exposing its bottom-sheet include,
 * spacer, web view and toolbar as final fields set once in the constructor. Every inflate and bind
 * overload passes R.layout.fragment_mobile_t_card to ViewDataBinding, which creates the concrete
 * binding for that layout. The overloads without a component use DataBindingUtil's default one.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

/**
 * Typed handles to the views of R.layout.fragment_mobile_t_card. Instances are built by
 * FragmentMobileTCardBindingImpl through the inflate and bind methods below.
 */
public abstract class FragmentMobileTCardBinding extends ViewDataBinding {
  /**
   * Nested binding of the included bottom sheet, which the subclass builds from the view it finds
   * at slot 1 of its bindings array.
   */
  @NonNull
  public final LayoutBottomSheetBinding layoutBottomSheet;

  @NonNull
  public final android.view.View mobiletcardBottomSpace;

  @NonNull
  public final android.webkit.WebView mobiletcardWebView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the subclass
   * passes 0.
   */
  protected FragmentMobileTCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutBottomSheetBinding layoutBottomSheet, android.view.View mobiletcardBottomSpace, android.webkit.WebView mobiletcardWebView, androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutBottomSheet = layoutBottomSheet;
    this.mobiletcardBottomSpace = mobiletcardBottomSpace;
    this.mobiletcardWebView = mobiletcardWebView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentMobileTCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMobileTCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, or only against it when attachToRoot is
    // false, and returns the binding created for it.
    return ViewDataBinding.<FragmentMobileTCardBinding>inflateInternal(inflater, R.layout.fragment_mobile_t_card, root, attachToRoot, component);
  }

  public static FragmentMobileTCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMobileTCardBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the cast is needed; view must be the root of
    // an already inflated layout of this kind.
    return (FragmentMobileTCardBinding)bind(component, view, R.layout.fragment_mobile_t_card);
  }
}

/*
 * Base type for the binding of activity_mobile_tcard, exposing its single fragment container. The
 * static factories hand R.layout.activity_mobile_tcard to ViewDataBinding, which returns the
 * binding for that layout cast to this type.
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
 * Typed handles to the views of R.layout.activity_mobile_tcard. Instances are built by
 * ActivityMobileTcardBindingImpl through the inflate and bind methods below.
 */
public abstract class ActivityMobileTcardBinding extends ViewDataBinding {
  @NonNull
  public final androidx.fragment.app.FragmentContainerView fragmentMobileTCardContainer;

  protected ActivityMobileTcardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.fragment.app.FragmentContainerView fragmentMobileTCardContainer) {
    // The local field count tells the base class how many observable fields are watched; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentMobileTCardContainer = fragmentMobileTCardContainer;
  }

  @NonNull
  public static ActivityMobileTcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, and the component-taking overloads are marked
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMobileTcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMobileTcardBinding>inflateInternal(inflater, R.layout.activity_mobile_tcard, root, attachToRoot, component);
  }

  public static ActivityMobileTcardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMobileTcardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMobileTcardBinding)bind(component, view, R.layout.activity_mobile_tcard);
  }
}

/*
 * Base type for the binding of activity_mobile_tterms, exposing its single fragment container.
 * Each static factory passes R.layout.activity_mobile_tterms to ViewDataBinding and casts the
 * binding it returns to this type.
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
 * Typed handles to the views of R.layout.activity_mobile_tterms. Instances are built by
 * ActivityMobileTtermsBindingImpl through the inflate and bind methods below.
 */
public abstract class ActivityMobileTtermsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.fragment.app.FragmentContainerView fragmentMobileTTermsContainer;

  protected ActivityMobileTtermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.fragment.app.FragmentContainerView fragmentMobileTTermsContainer) {
    // The local field count is the number of observable fields watched; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentMobileTTermsContainer = fragmentMobileTTermsContainer;
  }

  @NonNull
  public static ActivityMobileTtermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, and the overloads that take a component are marked
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMobileTtermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMobileTtermsBinding>inflateInternal(inflater, R.layout.activity_mobile_tterms, root, attachToRoot, component);
  }

  public static ActivityMobileTtermsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMobileTtermsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMobileTtermsBinding)bind(component, view, R.layout.activity_mobile_tterms);
  }
}

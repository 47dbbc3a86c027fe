/*
 * Base type for the terms step's binding, exposing the bottom button, the back image button and
 * the terms text. Its factories pass R.layout.fragment_line_link_term to ViewDataBinding, which
 * returns the concrete binding cast to this type. The overloads taking a component are deprecated.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

/**
 * Typed handles to the views of R.layout.fragment_line_link_term. Instances are built by
 * FragmentLineLinkTermBindingImpl through the inflate and bind methods below.
 */
public abstract class FragmentLineLinkTermBinding extends ViewDataBinding {
  @NonNull
  public final Button imageBottomButton;

  @NonNull
  public final AppCompatImageButton imgBtnBack;

  @NonNull
  public final TextView lineLinkTermText;

  protected FragmentLineLinkTermBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button imageBottomButton, AppCompatImageButton imgBtnBack, TextView lineLinkTermText) {
    // Fields are assigned straight from the subclass's arguments, so the subclass decides which
    // found view goes to each field.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBottomButton = imageBottomButton;
    this.imgBtnBack = imgBtnBack;
    this.lineLinkTermText = lineLinkTermText;
  }

  @NonNull
  public static FragmentLineLinkTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data binding component, as the one-argument bind does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLineLinkTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLineLinkTermBinding>inflateInternal(inflater, R.layout.fragment_line_link_term, root, attachToRoot, component);
  }

  public static FragmentLineLinkTermBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLineLinkTermBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding that data binding produces for this layout, cast to this base type.
    return (FragmentLineLinkTermBinding)bind(component, view, R.layout.fragment_line_link_term);
  }
}

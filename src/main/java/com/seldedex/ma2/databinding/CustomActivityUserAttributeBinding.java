/*
 * Declares the typed view fields for R.layout.custom_activity_user_attribute using the
 * data-binding library instead of plain view binding. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the library
 * maps the id to a concrete binding instance. The fields cover a toolbar, a scroll view, two
 * buttons and three choice sections: birthday, gender and prefecture. Each section has a title and
 * a spinner inside its own ConstraintLayout, and the birthday section adds a note.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.NautilusYearMonthDatePickerGroup;

/**
 * Abstract, so every instance the static factories return is a subclass obtained from the
 * data-binding library.
 */
public abstract class CustomActivityUserAttributeBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelUserAttributeButton;

  @NonNull
  public final Button registerUserAttributeButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NestedScrollView topScrollView;

  @NonNull
  public final TextView userAttributeChoiceBirthdayNote;

  @NonNull
  public final NautilusYearMonthDatePickerGroup userAttributeChoiceBirthdaySpinner;

  @NonNull
  public final ConstraintLayout userAttributeChoiceBirthdaySpinnerLayout;

  @NonNull
  public final TextView userAttributeChoiceBirthdayTitle;

  @NonNull
  public final Spinner userAttributeChoiceGenderSpinner;

  @NonNull
  public final ConstraintLayout userAttributeChoiceGenderSpinnerLayout;

  @NonNull
  public final TextView userAttributeChoiceGenderTitle;

  @NonNull
  public final Spinner userAttributeChoicePrefectureSpinner;

  @NonNull
  public final ConstraintLayout userAttributeChoicePrefectureSpinnerLayout;

  @NonNull
  public final TextView userAttributeChoicePrefectureTitle;

  @NonNull
  public final TextView userAttributeTest;

  /**
   * Receives views that have already been located; _bindingComponent, _root and _localFieldCount
   * go unchanged to the ViewDataBinding constructor before the fields are assigned.
   */
  protected CustomActivityUserAttributeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancelUserAttributeButton, Button registerUserAttributeButton,
      MaterialToolbar toolbar, NestedScrollView topScrollView,
      TextView userAttributeChoiceBirthdayNote,
      NautilusYearMonthDatePickerGroup userAttributeChoiceBirthdaySpinner,
      ConstraintLayout userAttributeChoiceBirthdaySpinnerLayout,
      TextView userAttributeChoiceBirthdayTitle, Spinner userAttributeChoiceGenderSpinner,
      ConstraintLayout userAttributeChoiceGenderSpinnerLayout,
      TextView userAttributeChoiceGenderTitle, Spinner userAttributeChoicePrefectureSpinner,
      ConstraintLayout userAttributeChoicePrefectureSpinnerLayout,
      TextView userAttributeChoicePrefectureTitle, TextView userAttributeTest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelUserAttributeButton = cancelUserAttributeButton;
    this.registerUserAttributeButton = registerUserAttributeButton;
    this.toolbar = toolbar;
    this.topScrollView = topScrollView;
    this.userAttributeChoiceBirthdayNote = userAttributeChoiceBirthdayNote;
    this.userAttributeChoiceBirthdaySpinner = userAttributeChoiceBirthdaySpinner;
    this.userAttributeChoiceBirthdaySpinnerLayout = userAttributeChoiceBirthdaySpinnerLayout;
    this.userAttributeChoiceBirthdayTitle = userAttributeChoiceBirthdayTitle;
    this.userAttributeChoiceGenderSpinner = userAttributeChoiceGenderSpinner;
    this.userAttributeChoiceGenderSpinnerLayout = userAttributeChoiceGenderSpinnerLayout;
    this.userAttributeChoiceGenderTitle = userAttributeChoiceGenderTitle;
    this.userAttributeChoicePrefectureSpinner = userAttributeChoicePrefectureSpinner;
    this.userAttributeChoicePrefectureSpinnerLayout = userAttributeChoicePrefectureSpinnerLayout;
    this.userAttributeChoicePrefectureTitle = userAttributeChoicePrefectureTitle;
    this.userAttributeTest = userAttributeTest;
  }

  /**
   * Fills in DataBindingUtil.getDefaultComponent() and forwards to the four-argument overload, so
   * root and attachToRoot behave as in LayoutInflater.inflate.
   */
  @NonNull
  public static CustomActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with default
   * bindingComponent
   */
  @NonNull
  @Deprecated
  public static CustomActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets inflateInternal's result come back as this binding type
    // without a separate cast.
    return ViewDataBinding.<CustomActivityUserAttributeBinding>inflateInternal(inflater, R.layout.custom_activity_user_attribute, root, attachToRoot, component);
  }

  @NonNull
  public static CustomActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the two-argument overload, which inflates with no
    // root and attachToRoot set to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   *
   * @deprecated use {@link #inflate(LayoutInflater)} with default
   * bindingComponent
   */
  @NonNull
  @Deprecated
  public static CustomActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attach false, so the inflated tree is returned unattached.
    return ViewDataBinding.<CustomActivityUserAttributeBinding>inflateInternal(inflater, R.layout.custom_activity_user_attribute, null, false, component);
  }

  @NonNull
  public static CustomActivityUserAttributeBinding bind(@NonNull View view) {
    // Uses the default component, the same way the non-deprecated inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   *
   * @deprecated use {@link #bind(View)} with default
   * bindingComponent
   */
  @Deprecated
  public static CustomActivityUserAttributeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast; the view must be the root
    // of a custom_activity_user_attribute tree for the library to produce this binding.
    return (CustomActivityUserAttributeBinding)bind(component, view, R.layout.custom_activity_user_attribute);
  }
}

/*
 * Wraps the activity_select_service layout so callers get typed references to its views instead of
 * searching by ID. Both inflate overloads end in bind, which looks up six required children and
 * builds an instance around the root. If any of them is absent, bind throws rather than returning
 * a partly filled binding. The root view must be a ConstraintLayout, because bind casts it to that
 * type.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * All fields are final and set only by the private constructor, so instances come only from
 * inflate or bind.
 */
public final class ActivitySelectServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button selectServiceTPoint;

  @NonNull
  public final TextView selectServiceText1;

  @NonNull
  public final TextView selectServiceText2;

  @NonNull
  public final TextView selectServiceText3;

  @NonNull
  public final Button selectServiceWaonPoint;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivitySelectServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button selectServiceTPoint, @NonNull TextView selectServiceText1,
      @NonNull TextView selectServiceText2, @NonNull TextView selectServiceText3,
      @NonNull Button selectServiceWaonPoint, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.selectServiceTPoint = selectServiceTPoint;
    this.selectServiceText1 = selectServiceText1;
    this.selectServiceText2 = selectServiceText2;
    this.selectServiceText3 = selectServiceText3;
    this.selectServiceWaonPoint = selectServiceWaonPoint;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container to resolve its layout parameters against, and it
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, because an inflater asked to attach
    // returns the parent instead of the layout root. When attachToParent is true, parent must be
    // non-null, or addView fails.
    View root = inflater.inflate(R.layout.activity_select_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name below.
    int id;
    // A null lookup leaves the labelled block early with id still holding the failed ID. Only when
    // all six views are found does the code reach the return. For example, if select_service_text2
    // is missing, id is R.id.select_service_text2 and the exception names that resource.
    missingId: {
      id = R.id.select_service_t_point;
      Button selectServiceTPoint = ViewBindings.findChildViewById(rootView, id);
      if (selectServiceTPoint == null) {
        break missingId;
      }

      id = R.id.select_service_text1;
      TextView selectServiceText1 = ViewBindings.findChildViewById(rootView, id);
      if (selectServiceText1 == null) {
        break missingId;
      }

      id = R.id.select_service_text2;
      TextView selectServiceText2 = ViewBindings.findChildViewById(rootView, id);
      if (selectServiceText2 == null) {
        break missingId;
      }

      id = R.id.select_service_text3;
      TextView selectServiceText3 = ViewBindings.findChildViewById(rootView, id);
      if (selectServiceText3 == null) {
        break missingId;
      }

      id = R.id.select_service_waon_point;
      Button selectServiceWaonPoint = ViewBindings.findChildViewById(rootView, id);
      if (selectServiceWaonPoint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException after all
      // lookups have succeeded.
      return new ActivitySelectServiceBinding((ConstraintLayout) rootView, selectServiceTPoint,
          selectServiceText1, selectServiceText2, selectServiceText3, selectServiceWaonPoint,
          toolbar);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // missing view exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

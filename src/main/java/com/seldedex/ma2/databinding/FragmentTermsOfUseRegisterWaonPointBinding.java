/*
 * Wraps an inflated terms-of-use layout whose root is a RelativeLayout, exposing twelve typed
 * child views: five TextViews for messages and terms text, agree and confirm buttons, a progress
 * layout, a ScrollView, the toolbar, a logo image and a LinearLayout. Both inflate overloads pass
 * the root to bind. bind resolves the twelve ids one after another and creates the object only
 * when all are present. The first missing id stops the search and is reported by resource name in
 * a NullPointerException, so a caller never receives a partly filled binding.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentTermsOfUseRegisterWaonPointBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is also the view that bind searched for all
   * twelve children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreeMessage;

  @NonNull
  public final Button btnAgreeToTerms;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView noticeMessage;

  @NonNull
  public final TextView numberMessage;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView termsOfUseTextView;

  @NonNull
  public final ScrollView textContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView topMessage;

  @NonNull
  public final ImageView topWelciaLogo;

  @NonNull
  public final LinearLayout wrapLayout;

  /**
   * Takes the root plus the twelve children in the order bind resolves them; only bind calls it,
   * after every lookup has returned non-null, so no public field is ever null.
   */
  private FragmentTermsOfUseRegisterWaonPointBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agreeMessage, @NonNull Button btnAgreeToTerms, @NonNull Button btnConfirm,
      @NonNull TextView noticeMessage, @NonNull TextView numberMessage,
      @NonNull RelativeLayout progressLayout, @NonNull TextView termsOfUseTextView,
      @NonNull ScrollView textContainer, @NonNull MaterialToolbar toolbar,
      @NonNull TextView topMessage, @NonNull ImageView topWelciaLogo,
      @NonNull LinearLayout wrapLayout) {
    this.rootView = rootView;
    this.agreeMessage = agreeMessage;
    this.btnAgreeToTerms = btnAgreeToTerms;
    this.btnConfirm = btnConfirm;
    this.noticeMessage = noticeMessage;
    this.numberMessage = numberMessage;
    this.progressLayout = progressLayout;
    this.termsOfUseTextView = termsOfUseTextView;
    this.textContainer = textContainer;
    this.toolbar = toolbar;
    this.topMessage = topMessage;
    this.topWelciaLogo = topWelciaLogo;
    this.wrapLayout = wrapLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsOfUseRegisterWaonPointBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsOfUseRegisterWaonPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, with attach false; the addView below
    // does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_terms_of_use_register_waon_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsOfUseRegisterWaonPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in alphabetical order of id, and the first failure decides the reported
      // name: a layout lacking both buttons reports btn_agree_to_terms.
      id = R.id.agree_message;
      TextView agreeMessage = ViewBindings.findChildViewById(rootView, id);
      if (agreeMessage == null) {
        break missingId;
      }

      id = R.id.btn_agree_to_terms;
      Button btnAgreeToTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreeToTerms == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.notice_message;
      TextView noticeMessage = ViewBindings.findChildViewById(rootView, id);
      if (noticeMessage == null) {
        break missingId;
      }

      id = R.id.number_message;
      TextView numberMessage = ViewBindings.findChildViewById(rootView, id);
      if (numberMessage == null) {
        break missingId;
      }

      // The names progress_layout and toolbar are also used by another layout, but
      // findChildViewById searches only under this root, so matching ids elsewhere have no effect.
      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.terms_of_use_text_view;
      TextView termsOfUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseTextView == null) {
        break missingId;
      }

      id = R.id.text_container;
      ScrollView textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_message;
      TextView topMessage = ViewBindings.findChildViewById(rootView, id);
      if (topMessage == null) {
        break missingId;
      }

      id = R.id.top_welcia_logo;
      ImageView topWelciaLogo = ViewBindings.findChildViewById(rootView, id);
      if (topWelciaLogo == null) {
        break missingId;
      }

      id = R.id.wrapLayout;
      LinearLayout wrapLayout = ViewBindings.findChildViewById(rootView, id);
      if (wrapLayout == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; the arguments must match the parameter order
      // exactly, since five TextViews and two Buttons share types and a swapped pair would still
      // compile.
      return new FragmentTermsOfUseRegisterWaonPointBinding((RelativeLayout) rootView, agreeMessage,
          btnAgreeToTerms, btnConfirm, noticeMessage, numberMessage, progressLayout,
          termsOfUseTextView, textContainer, toolbar, topMessage, topWelciaLogo, wrapLayout);
    }
    // Reached only by a break, with id still holding the lookup that failed; its resource name
    // becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

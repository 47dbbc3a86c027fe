/*
 * Gives typed access to the views of the shop-search layout, so callers reach them through fields
 * instead of repeated id lookups. An instance comes either from inflate, which builds the view
 * tree from the layout resource and then hands its root to bind, or from bind called on a tree
 * that is already inflated. bind looks up sixteen descendants by id in a fixed order and stops at
 * the first one not found, throwing with that id's resource name. If all are found, it passes the
 * root and every view to the private constructor, and the instance then only holds those
 * references.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.R;

/**
 * Each public field is final and marked non-null, which holds because construction only happens
 * after bind has found every view.
 */
public final class ActivityNautilusShopSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the CoordinatorLayout type
   * that bind casts it to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ImageButton buttonSearch;

  @NonNull
  public final MaterialButton buttonSearchConditionClear;

  @NonNull
  public final MaterialButton buttonShowList;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout contentHandle;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RecyclerView recyclerViewTag;

  @NonNull
  public final ConstraintLayout searchConditionContainer;

  @NonNull
  public final FrameLayout shopListContainer;

  @NonNull
  public final EditText textInputEditSearch;

  @NonNull
  public final TextInputLayout textInputSearch;

  @NonNull
  public final TextView textViewTagTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  /**
   * Private, so every instance goes through bind and its per-view null checks; the constructor
   * itself only stores the references.
   */
  private ActivityNautilusShopSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull ImageButton buttonSearch,
      @NonNull MaterialButton buttonSearchConditionClear, @NonNull MaterialButton buttonShowList,
      @NonNull LinearLayout container, @NonNull FrameLayout contentHandle,
      @NonNull FloatingActionButton fab, @NonNull FrameLayout mapContainer,
      @NonNull RecyclerView recyclerViewTag, @NonNull ConstraintLayout searchConditionContainer,
      @NonNull FrameLayout shopListContainer, @NonNull EditText textInputEditSearch,
      @NonNull TextInputLayout textInputSearch, @NonNull TextView textViewTagTitle,
      @NonNull Toolbar toolbar, @NonNull ConstraintLayout toolbarContainer) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.buttonSearch = buttonSearch;
    this.buttonSearchConditionClear = buttonSearchConditionClear;
    this.buttonShowList = buttonShowList;
    this.container = container;
    this.contentHandle = contentHandle;
    this.fab = fab;
    this.mapContainer = mapContainer;
    this.recyclerViewTag = recyclerViewTag;
    this.searchConditionContainer = searchConditionContainer;
    this.shopListContainer = shopListContainer;
    this.textInputEditSearch = textInputEditSearch;
    this.textInputSearch = textInputSearch;
    this.textViewTagTitle = textViewTagTitle;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * Returns the same root view that was passed to bind, so its size and layout parameters are
   * whatever the inflating caller set up.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container; suited to a screen whose content view is set directly.
   */
  @NonNull
  public static ActivityNautilusShopSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNautilusShopSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so a parent given here only supplies layout
    // parameters for the root; attaching is then done separately below.
    View root = inflater.inflate(R.layout.activity_nautilus_shop_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach step, so a missing view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException instead of returning null, so callers get either a fully populated
   * binding or an exception. rootView must be a CoordinatorLayout, or the cast in the constructor
   * call fails with ClassCastException.
   */
  @NonNull
  public static ActivityNautilusShopSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below. The only
    // normal exit is the return at the end of the block, so reaching the code after it means id
    // holds the lookup that failed.
    missingId: {
      id = R.id.bottom_sheet;
      // ViewBindings.findChildViewById searches below rootView, and the typed assignment makes a
      // view with the right id but the wrong class fail with ClassCastException, not a null.
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.button_search;
      ImageButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.button_search_condition_clear;
      MaterialButton buttonSearchConditionClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchConditionClear == null) {
        break missingId;
      }

      id = R.id.button_show_list;
      MaterialButton buttonShowList = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowList == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_handle;
      FrameLayout contentHandle = ViewBindings.findChildViewById(rootView, id);
      if (contentHandle == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view_tag;
      RecyclerView recyclerViewTag = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTag == null) {
        break missingId;
      }

      id = R.id.search_condition_container;
      ConstraintLayout searchConditionContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchConditionContainer == null) {
        break missingId;
      }

      id = R.id.shop_list_container;
      FrameLayout shopListContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopListContainer == null) {
        break missingId;
      }

      id = R.id.text_input_edit_search;
      EditText textInputEditSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditSearch == null) {
        break missingId;
      }

      id = R.id.text_input_search;
      TextInputLayout textInputSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputSearch == null) {
        break missingId;
      }

      id = R.id.text_view_tag_title;
      TextView textViewTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The cast is checked only at this point, after all sixteen lookups have succeeded.
      return new ActivityNautilusShopSearchBinding((CoordinatorLayout) rootView, bottomSheet,
          buttonSearch, buttonSearchConditionClear, buttonShowList, container, contentHandle, fab,
          mapContainer, recyclerViewTag, searchConditionContainer, shopListContainer,
          textInputEditSearch, textInputSearch, textViewTagTitle, toolbar, toolbarContainer);
    }
    // id is still the value from the last assignment, so if, for example, text_input_search is
    // absent, the message names that id even though the earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    // concat is used on a resource name that getResourceName returns as a non-null string for ids
    // that exist in the app's resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

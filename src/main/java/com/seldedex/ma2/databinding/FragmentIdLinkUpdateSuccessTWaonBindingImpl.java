/*
 * Concrete binding for the fragment_id_link_update_success_t_waon layout. It turns the array from
 * mapBindings into the ten typed fields of its superclass. sViewsWithIds assigns each view id a
 * slot from 1 to 10, and slot 0 is the ConstraintLayout root. The layout has no variables, so
 * setVariable and onFieldChange do no work. invalidateAll and executeBindings only set and clear
 * one pending bit in mDirtyFlags.
 */
package com.seldedex.ma2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

public class FragmentIdLinkUpdateSuccessTWaonBindingImpl extends FragmentIdLinkUpdateSuccessTWaonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The private constructor reads slots by these same numbers. For example, spacer_view3 at
        // slot 7 becomes spacerView3 and image_view1 at slot 8 becomes imageView1. Changing an
        // entry here without changing the constructor pairs fields with the wrong views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.top_welcia_logo, 2);
        sViewsWithIds.put(R.id.spacer_view1, 3);
        sViewsWithIds.put(R.id.text_view1, 4);
        sViewsWithIds.put(R.id.spacer_view2, 5);
        sViewsWithIds.put(R.id.text_view2, 6);
        sViewsWithIds.put(R.id.spacer_view3, 7);
        sViewsWithIds.put(R.id.image_view1, 8);
        sViewsWithIds.put(R.id.spacer_view4, 9);
        sViewsWithIds.put(R.id.btn_return_to_app, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundRootView;

    public FragmentIdLinkUpdateSuccessTWaonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length: root slot 0 plus ten mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentIdLinkUpdateSuccessTWaonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.boundRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the root's plain tag before setRootTag records this binding on the root.
        this.boundRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single pending bit, then
                // requestRebind schedules executeBindings to run.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value if
            // invalidateAll had not run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so every call returns true and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so executing only clears the pending bit.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

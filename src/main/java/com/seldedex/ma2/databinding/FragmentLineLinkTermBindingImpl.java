/*
 * Concrete binding for the terms step. mapBindings walks the root once and fills a four-slot
 * array, the root first, then the three id-mapped views. Each view is handed to the base
 * constructor, and the dirty-flag methods keep the rebind cycle consistent.
 */
package com.seldedex.ma2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

/**
 * Has no variables or expressions. It only holds the views found by id.
 */
public class FragmentLineLinkTermBindingImpl extends FragmentLineLinkTermBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are 1 for the back button, 2 for the terms text and 3 for the bottom button. Slot
        // 0 is the root, which gives the size 4 passed to mapBindings.
        sViewsWithIds.put(R.id.img_btn_Back, 1);
        sViewsWithIds.put(R.id.line_link_term_text, 2);
        sViewsWithIds.put(R.id.image_bottom_button, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundRootView;

    public FragmentLineLinkTermBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentLineLinkTermBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: bindings[3] becomes
        // imageBottomButton, bindings[1] becomes imgBtnBack and bindings[2] becomes
        // lineLinkTermText.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.boundRootView = (android.widget.LinearLayout) bindings[0];
        this.boundRootView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, a rebind only clears the flag under the instance lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

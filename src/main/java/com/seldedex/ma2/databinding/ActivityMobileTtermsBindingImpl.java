/*
 * Concrete binding for activity_mobile_tterms. mapBindings walks the root once into a two-slot
 * array holding the root at slot 0 and the fragment container at slot 1. The dirty-flag methods
 * below keep the rebind cycle consistent.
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
public class ActivityMobileTtermsBindingImpl extends ActivityMobileTtermsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The value 1 is the container's slot in the bindings array; the size 2 given to
        // mapBindings adds slot 0 for the root.
        sViewsWithIds.put(R.id.fragment_mobile_t_terms_container, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout boundRootView;

    public ActivityMobileTtermsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityMobileTtermsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.fragment.app.FragmentContainerView) bindings[1]
            );
        this.boundRootView = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared, then setRootTag records this binding on it so the binding can
        // be found from the root view.
        this.boundRootView.setTag(null);
        setRootTag(root);
        // Turns the all-ones initial flag into 0x1, so hasPendingBindings is true until the first
        // executeBindings.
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
        // No fields are observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, a rebind only clears the flag under the instance lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

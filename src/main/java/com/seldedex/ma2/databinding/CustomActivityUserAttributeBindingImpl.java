/*
 * Binds the user attribute screen layout to typed view references through the Android data binding
 * library; it declares no variables and no binding expressions. The static table gives fifteen
 * view IDs the slots 1 to 15 of a 16-slot array, which mapBindings fills by walking the view tree,
 * with slot 0 holding the root ConstraintLayout. The private constructor casts those slots and
 * hands them to the superclass. Rebinding state is one dirty-flag field guarded by this object's
 * monitor: invalidateAll sets it and requests a rebind, and executeBindings clears it because
 * there is nothing to write into the views.
 */
package com.seldedex.ma2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.R;

public class CustomActivityUserAttributeBindingImpl extends CustomActivityUserAttributeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are mapped, so mapBindings gets null for them.
        sIncludes = null;
        // Each slot number here must match the index the private constructor casts from. Changing
        // a number without changing the cast hands the superclass the wrong view or throws
        // ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.top_scrollView, 2);
        sViewsWithIds.put(R.id.user_attribute_test, 3);
        sViewsWithIds.put(R.id.user_attribute_choice_gender_title, 4);
        sViewsWithIds.put(R.id.user_attribute_choice_gender_spinner_layout, 5);
        sViewsWithIds.put(R.id.user_attribute_choice_gender_spinner, 6);
        sViewsWithIds.put(R.id.user_attribute_choice_birthday_title, 7);
        sViewsWithIds.put(R.id.user_attribute_choice_birthday_spinner_layout, 8);
        sViewsWithIds.put(R.id.user_attribute_choice_birthday_spinner, 9);
        sViewsWithIds.put(R.id.user_attribute_choice_birthday_note, 10);
        sViewsWithIds.put(R.id.user_attribute_choice_prefecture_title, 11);
        sViewsWithIds.put(R.id.user_attribute_choice_prefecture_spinner_layout, 12);
        sViewsWithIds.put(R.id.user_attribute_choice_prefecture_spinner, 13);
        sViewsWithIds.put(R.id.register_user_attribute_button, 14);
        sViewsWithIds.put(R.id.cancel_user_attribute_button, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CustomActivityUserAttributeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: fifteen ID slots plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private CustomActivityUserAttributeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding tracks. The casts follow the
        // superclass constructor's parameter order rather than slot order, which is why
        // bindings[15], the cancel button, comes first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[14]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (com.seldedex.ma2.view.NautilusYearMonthDatePickerGroup) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Spinner) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Spinner) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the layout placed on the root for mapBindings, now that the slots are
        // filled.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can find the binding again from that
        // view.
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and bit 0 is the only bit this class sets.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

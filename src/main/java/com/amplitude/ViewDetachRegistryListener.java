/*
 * Removes a view's item from the holder's ViewRegistry when the view detaches from its window, and
 * stops listening so the removal runs only once.
 */
package com.amplitude;

import android.view.View;

public final class ViewDetachRegistryListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final AttachHolder holder;
    public final ViewItem item;

    public ViewDetachRegistryListener(View view, AttachHolder holder, ViewItem item) {
        this.view = view;
        this.holder = holder;
        this.item = item;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        this.view.removeOnAttachStateChangeListener(this);
        ViewItem item = this.item;
        ViewRegistry viewRegistry = this.holder.registry;
        // The id is read from the item at detach time and boxed before it is removed from items.
        int i = item.getId();
        viewRegistry.items.remove(Integer.valueOf(i));
    }
}

/*
 * Cleans up after a tracked view leaves its window by removing the key it was given from the
 * identityIds map of the holder's masker. When that map ends up empty, the shared IdGenerator
 * counter is put back to 10.
 */
package com.amplitude;

import android.view.View;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ViewDetachCleanupListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final AttachHolder holder;
    public final int key;

    public ViewDetachCleanupListener(View view, AttachHolder holder, int key) {
        this.view = view;
        this.holder = holder;
        this.key = key;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // The listener unregisters itself before cleaning up, so each instance removes its key at
        // most once, even if the view is attached and detached again later.
        this.view.removeOnAttachStateChangeListener(this);
        ViewMasker masker = this.holder.masker;
        int i = this.key;
        ((Map) masker.identityIds.getValue()).remove(Integer.valueOf(i));
        // Reset the id counter once no tracked views remain
        if (((Map) masker.identityIds.getValue()).isEmpty()) {
            ((AtomicInteger) IdGenerator.counter.getValue()).set(10);
        }
    }
}

/*
 * Supplies the ViewModelStore of a lazily resolved owner, which is first resolved when invoke
 * runs.
 */
package com.seldedex.ma2.custom.view.topIcons

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}

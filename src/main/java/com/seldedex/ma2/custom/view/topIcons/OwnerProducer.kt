/*
 * Wraps an owner-producing function and calls it anew on each invoke, keeping no result.
 */
package com.seldedex.ma2.custom.view.topIcons

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer<T : ViewModelStoreOwner>(private val ownerProducer: () -> T) : () -> T {

    override fun invoke(): T {
        return ownerProducer()
    }
}

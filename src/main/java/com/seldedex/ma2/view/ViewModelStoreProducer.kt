/*
 * Returns the ViewModelStore of the lazily resolved owner. The owner is computed on the first
 * call, and its store is read again on each call.
 */
package com.seldedex.ma2.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * ViewModel取得時にViewModelStoreOwnerの委譲から、所有元のViewModelStoreを渡すためのデリゲート。
 *
 * @param ownerDelegate ViewModelStoreOwnerの委譲
 * @constructor Creates an instance.
 */
class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}

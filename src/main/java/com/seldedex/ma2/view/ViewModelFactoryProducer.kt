/*
 * Picks the ViewModelProvider.Factory for a ViewModel lookup, preferring the owner's default
 * factory and falling back to the fragment's own default.
 */
package com.seldedex.ma2.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * ViewModel取得時にViewModelProviderFactoryを渡すためのデリゲートクラス。
 *
 * @param ownerDelegate ViewModelStoreOwnerの委譲
 * @param thisViewModels 所有元Fragment
 * @constructor Creates an instance.
 */
class ViewModelFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // An owner that does not implement HasDefaultViewModelProviderFactory gives null from the
        // safe cast, so the fragment's factory is used instead.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}

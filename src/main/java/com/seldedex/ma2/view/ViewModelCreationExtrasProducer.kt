/*
 * Supplies the CreationExtras used when a ViewModel is created. A caller-given producer wins;
 * otherwise the owner's default extras are used, and failing that, empty extras.
 */
package com.seldedex.ma2.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/**
 * ViewModel取得時にCreationExtrasを渡すためのデリゲートクラス。
 *
 * @param extrasProducer オプションで指定された生成パラメータの取得関数
 * @param ownerDelegate ViewModelStoreOwnerの委譲
 * @constructor Creates an instance.
 */
class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The optional producer is called on every invoke, and a null producer or a null result
        // falls through to the owner.
        var extras: CreationExtras? = extrasProducer?.invoke()
        if (extras != null) return extras
        // The lazy owner is read only here, so it is resolved only when no explicit extras exist.
        val owner = ownerDelegate.value
        extras = when (owner) {
            is HasDefaultViewModelProviderFactory -> {
                // デフォルトの生成パラメータを取得する。
                owner.defaultViewModelCreationExtras
            }

            else -> {
                // 所有元ViewModelStoreOwnerがHasDefaultViewModelProviderFactoryでない場合、
                // 空の生成パラメータを取得する。
                CreationExtras.Empty
            }
        }
        return extras
    }
}

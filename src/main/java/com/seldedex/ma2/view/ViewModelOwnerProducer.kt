package com.seldedex.ma2.view

import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel取得時に所有元のViewModelStoreOwnerを渡すためのデリゲートクラス。
 *
 * @param ownerProducer ViewModelStoreOwnerを返す関数
 * @constructor Creates an instance.
 */
class ViewModelOwnerProducer(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    /**
     * A result that is null or not a ViewModelStoreOwner throws on this cast.
     */
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}

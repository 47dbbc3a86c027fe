package com.seldedex.ma2.view

import androidx.fragment.app.Fragment

/**
 * ViewModel取得時に所有元Fragmentを渡すためのデリゲートクラス。
 *
 * @param thisViewModels 所有元Fragment
 * @constructor Creates an instance.
 */
class ViewModelFragmentProducer(private val thisViewModels: Fragment) :
    () -> Fragment {
    /**
     * Always returns the same fragment given at construction.
     */
    override fun invoke() = thisViewModels
}

/*
 * Callback contract with two no-argument actions that an implementing class supplies.
 */
package com.seldedex.ma2.view

interface TopFragmentListener {

    fun startLineLink()

    fun startTCardCoupon()
}

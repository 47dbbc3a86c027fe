/*
 * Contract for building the Intent that opens the detail screen for one coupon.
 */
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent

interface CouponDetailActivityIntentCreator {

    /**
     * CouponDetailへ遷移するIntentを生成する。
     */
    fun createCouponDetailActivityIntent(context: Context, coupon: CouponForView): Intent

}

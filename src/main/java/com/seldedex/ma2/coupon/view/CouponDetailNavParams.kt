/*
 * Carries a coupon's id and type between the router and the detail screen in a Bundle.
 * createBundle and parse are inverses over the same private keys, with the type stored as a
 * Serializable enum.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import com.seldedex.ma2.coupon.CouponType

/** クーポン詳細画面に渡すクーポン. キーは [CouponDetailActivityInterface.Builder.putCouponId] と同じ. */
class CouponDetailNavParams(val couponId: Int, val couponType: CouponType) {
    companion object {
        private const val KEY_COUPON_ID = "couponId"
        private const val KEY_COUPON_TYPE = "couponType"

        fun createBundle(couponId: Int, couponType: CouponType): Bundle = Bundle().apply {
            putInt(KEY_COUPON_ID, couponId)
            putSerializable(KEY_COUPON_TYPE, couponType)
        }

        /** [bundle] にクーポンが無ければ [IllegalArgumentException]. */
        fun parse(bundle: Bundle): CouponDetailNavParams {
            require(bundle.containsKey(KEY_COUPON_ID)) { "no coupon id" }
            // A missing type and a value of another class both throw here.
            val type = bundle.getSerializable(KEY_COUPON_TYPE) as? CouponType ?: throw IllegalArgumentException("no coupon type")
            return CouponDetailNavParams(bundle.getInt(KEY_COUPON_ID), type)
        }
    }
}

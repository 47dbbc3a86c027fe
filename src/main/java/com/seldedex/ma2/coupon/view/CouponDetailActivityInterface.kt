package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.coupon.CouponType

interface CouponDetailActivityInterface {

    interface Builder {

        fun createIntent(context: Context, couponId: Int, couponType: CouponType): Intent

        fun Intent.putCouponId(couponId: Int, couponType: CouponType) {
            // These keys are plain literals, so any reader must use the same strings.
            putExtra("couponId", couponId)
            putExtra("couponType", couponType)
        }
    }

    /**
     * Replaces the container's content with a coupon detail fragment.
     * Does nothing unless this is an [AppCompatActivity].
     *
     * @param containerViewId R.id of the view element to be used as container for the fragments
     */
    fun transactCouponDetailFragment(containerViewId: Int) {
        if (this !is AppCompatActivity) return

        supportFragmentManager.beginTransaction()
                .apply {
                    // The fragment gets no arguments here; the coupon id and type stay only in the
                    // activity intent.
                    replace(containerViewId, CouponDetailFragment.newInstance())
                    commit()
                }
    }
}

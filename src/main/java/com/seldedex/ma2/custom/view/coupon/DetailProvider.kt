/*
 * Gathers coupons from three NautilusCoupon list requests (common, private and favorite shop), all
 * sent with the same sort keys. It waits for every request to answer on a background thread,
 * merges the results into one list, and notifies the registered DetailListener. loadData starts a
 * fetch and getData hands out the list being filled. setListener must come before the merge for
 * done to reach the listener, and release detaches both the listener and the list so a pending
 * fetch drops its result.
 */
package com.seldedex.ma2.custom.view.coupon

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponSortKey
import com.seldedex.ma2.coupon.NautilusCoupon
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailProvider(app: Application) : AndroidViewModel(app) {
    /**
     * Each call replaces couponList with a new list, so a fetch still in flight from an earlier
     * call fails the identity check below and is discarded.
     */
    fun loadData() {
        fetchCoupons()
    }

    /**
     * Returns null before loadData or after release; otherwise the current fetch's list, which
     * stays empty until all three requests have answered.
     */
    fun getData() = couponList

    private fun fetchCoupons() {
        val list = ArrayList<Coupon>()
        // Published before the requests start so the identity check at the end can tell whether
        // this fetch is still the current one.
        couponList = list

        // One count per request; every callback path (success, API failure, exception) counts down
        // once, so await returns after all three answered, even if all failed.
        val latch = CountDownLatch(3)

        // 共通クーポン・プライベートクーポン・お気に入りショップクーポン取得
        val couponSortKeys = listOf(
            CouponSortKey(CouponSortKey.KeyName.SORT_NUMBER, CouponSortKey.Order.ASCENDING),
            CouponSortKey(CouponSortKey.KeyName.PUBLISH_START_DATE_TIME, CouponSortKey.Order.DESCENDING)
        )

        // A failed request leaves its list empty, so it adds nothing to the merge.
        val commonCouponList = arrayListOf<Coupon>()
        NautilusCoupon.getCommonCouponList(sortKeys = couponSortKeys, listener = object : NautilusCoupon.CouponListResponseListener {
            override fun onSuccess(couponList: List<Coupon>) {
                commonCouponList.addAll(couponList)
                latch.countDown()
            }

            override fun onApiProcessFailure(couponApiError: CouponApiError) {
                // nop
                latch.countDown()
            }

            override fun onFailure(e: Exception) {
                // nop
                latch.countDown()
            }
        })

        val privateCouponList = arrayListOf<Coupon>()
        NautilusCoupon.getPrivateCouponList(sortKeys = couponSortKeys, listener = object : NautilusCoupon.CouponListResponseListener {
            override fun onSuccess(couponList: List<Coupon>) {
                privateCouponList.addAll(couponList)
                latch.countDown()
            }

            override fun onApiProcessFailure(couponApiError: CouponApiError) {
                // nop
                latch.countDown()
            }

            override fun onFailure(e: Exception) {
                // nop
                latch.countDown()
            }
        })

        val shopCouponList = arrayListOf<Coupon>()
        NautilusCoupon.getFavoriteShopCouponList(sortKeys = couponSortKeys, listener = object : NautilusCoupon.CouponListResponseListener {
            override fun onSuccess(couponList: List<Coupon>) {
                shopCouponList.addAll(couponList)
                latch.countDown()
            }

            override fun onApiProcessFailure(couponApiError: CouponApiError) {
                // nop
                latch.countDown()
            }

            override fun onFailure(e: Exception) {
                // nop
                latch.countDown()
            }
        })

        // The blocking await runs on Dispatchers.IO rather than the main thread, inside a job tied
        // to viewModelScope.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                latch.await()

                // Merges only while couponList is still this fetch's list; a later loadData or
                // release swaps it out and the result is dropped. Order is common, then private,
                // then favorite shop.
                couponList?.takeIf { it === list }?.let {
                    it.addAll(commonCouponList)
                    it.addAll(privateCouponList)
                    it.addAll(shopCouponList)

                    // done is skipped when all three lists came back empty, including when every
                    // request failed, and it is called on the IO thread.
                    if (it.isNotEmpty()) {
                        detailListener?.done()
                    }
                }
            }
        }
    }

    private var couponList: ArrayList<Coupon>? = null
    private var detailListener: DetailListener? = null

    fun setListener(listener: DetailListener) {
        detailListener = listener
    }

    /**
     * Clearing couponList makes any pending fetch skip its merge and callback.
     */
    fun release() {
        detailListener = null

        couponList = null
    }
}

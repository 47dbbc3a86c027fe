/*
 * Fetches banner categories through NautilusBanner and hands them to a callback supplied by the
 * caller. The library's three outcomes are reduced to success or failure, and each outcome is
 * logged before it is forwarded.
 */
package com.seldedex.ma2.custom.manager

import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.tools.logging.Plank

/**
 * アライアンスチェックアウト_バナーカテゴリ取得 Managerクラス
 */
class CouponCheckoutManager {

    /**
     * Both methods have empty default bodies, so an implementer may override only the outcome it
     * handles.
     */
    interface BannerCategoryCallback {
        fun onSuccess(categoryList: List<BannerCategory>) {
        }

        fun onFailure() {
        }
    }

    fun getBannerCategoryList(bannerCategoryCallback: BannerCategoryCallback) {
        NautilusBanner.getBannerCategoryList(object : NautilusBanner.CategoryListResponseListener {
            override fun onSuccess(result: List<BannerCategory>) {
                Plank.d("CouponCheckoutManager:getBannerCategoryList onSuccess result = " + result)
                bannerCategoryCallback.onSuccess(result)
            }

            override fun onApiProcessFailure(error: BannerApiError) {
                Plank.d("CouponCheckoutManager:getBannerCategoryList onApiProcessFailure error = " + error)
                // An API-level error and a thrown exception both reach onFailure with no detail,
                // so a callback cannot tell them apart.
                bannerCategoryCallback.onFailure()
            }

            override fun onFailure(exception: Exception) {
                Plank.d("CouponCheckoutManager:getBannerCategoryList onFailure exception = " + exception)
                bannerCategoryCallback.onFailure()
            }
        })
    }
}

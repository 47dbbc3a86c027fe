/*
 * Loads banners in two stages. fetchBanners asks NautilusBanner for the category list through a
 * BannerCategoryListener. That listener calls back into fetchBannerContents for each category it
 * selects, and each of those requests reports through its own BannerListListener. The manager
 * holds no state: all routing lives in the callbacks passed in, and the per-category requests are
 * separate, with no set order among them.
 */
package com.seldedex.ma2.custom.manager

import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.common.ServiceType

class TopContentManager {
    /**
     * Both methods have empty default bodies, so an implementer may override only the outcome it
     * cares about.
     */
    interface FetchBannerCallback {
        /**
         * バナー情報の取得に成功した時に呼ばれる。
         */
        fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {}
        fun onFailure() {}
    }

    /**
     * バナーカテゴリを取得し、その内容、最新のお知らせ（NEWSバナー）、キャンペーンバナーの表示制御に必要なバナー情報を取得する
     * @param serviceType サービスタイプ
     * @param categoryCallback カテゴリ取得用Callback
     * @param topCallback サービスタイプに応じたトップバナー内容取得用Callback
     * @param topCampaignCallback キャンペーン知らせ用Callback
     * @param topNewsCallback 最新のお知らせ用Callback
     * @param menuAdBannerCallback 広告バナー用Callback
     */
    fun fetchBanners(
        serviceType: ServiceType,
        categoryCallback: FetchBannerCallback,
        topCallback: FetchBannerCallback,
        topCampaignCallback: FetchBannerCallback,
        topNewsCallback: FetchBannerCallback,
        menuAdBannerCallback: FetchBannerCallback,

    ) {
        fetchBannerCategory(serviceType, categoryCallback, topCallback, topCampaignCallback, topNewsCallback, menuAdBannerCallback)
    }

    private fun fetchBannerCategory(
        serviceType: ServiceType,
        categoryCallback: FetchBannerCallback,
        topCallback: FetchBannerCallback,
        topCampaignCallback: FetchBannerCallback,
        topNewsCallback: FetchBannerCallback,
        menuAdBannerCallback: FetchBannerCallback
    ) {
        NautilusBanner.getBannerCategoryList(
            BannerCategoryListener(
                categoryCallback = categoryCallback,
                serviceType = serviceType,
                manager = this,
                topCallback = topCallback,
                topCampaignCallback = topCampaignCallback,
                topNewsCallback = topNewsCallback,
                menuAdBannerCallback = menuAdBannerCallback
            )
        )
    }

    internal fun fetchBannerContents(category: BannerCategory, callback: FetchBannerCallback) {
        // A category with no categoryId is skipped without calling the callback, so that callback
        // gets neither a success nor a failure.
        category.categoryId?.also {
            NautilusBanner.getBannerList(it, BannerListListener(callback, category))
        }
    }
}

/*
 * Turns a banner category list response into banner fetches for each slot. On success it picks
 * categories by alias and asks the manager to fetch each one's contents with the matching
 * callback. On either failure path it reports only to the category callback. TopContentManager
 * creates it, and each category chosen here is then handled by a BannerListListener.
 */
package com.seldedex.ma2.custom.manager

import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.common.ServiceType

/**
 * カテゴリ取得レスポンス共通リスナ
 * @param categoryCallback カテゴリ用Callback
 * @param serviceType サービスタイプ
 * @param manager Managerインスタンス
 * @param topCallback トップバナー用Callback
 * @param topCampaignCallback キャンペーン知らせ用Callback
 * @param topNewsCallback 最新のお知らせ用Callback
 * @param menuAdBannerCallback 広告バナー用Callback
 */
internal class BannerCategoryListener(
    private val categoryCallback: TopContentManager.FetchBannerCallback,
    private val serviceType: ServiceType,
    private val manager: TopContentManager,
    private val topCallback: TopContentManager.FetchBannerCallback,
    private val topCampaignCallback: TopContentManager.FetchBannerCallback,
    private val topNewsCallback: TopContentManager.FetchBannerCallback,
    private val menuAdBannerCallback: TopContentManager.FetchBannerCallback
) : NautilusBanner.CategoryListResponseListener {

    /**
     * Both failure kinds become one onFailure call on the category callback, and the top,
     * campaign, news and ad callbacks hear nothing, so their owners should not wait on them after
     * a category failure.
     */
    override fun onApiProcessFailure(error: BannerApiError) = categoryCallback.onFailure()

    override fun onFailure(exception: Exception) = categoryCallback.onFailure()

    override fun onSuccess(result: List<BannerCategory>) {
        // Only the service-specific top banner depends on serviceType. For any other service type
        // the category callback fails, yet the campaign, news and ad lookups below still run.
        when (serviceType) {
            ServiceType.ServiceT ->
                result.firstOrNull { it.alias == "top_t" }?.let {
                    manager.fetchBannerContents(it, topCallback)
                }
            ServiceType.ServiceWAON ->
                result.firstOrNull { it.alias == "top_w" }?.let {
                    manager.fetchBannerContents(it, topCallback)
                }
            else -> categoryCallback.onFailure()
        }
        // Each alias is looked up on its own with firstOrNull. A missing alias silently skips that
        // callback, and a duplicate alias uses only the first match.
        result.firstOrNull { it.alias == "top_campaign" }?.let {
            manager.fetchBannerContents(it, topCampaignCallback)
        }
        result.firstOrNull { it.alias == "top_news" }?.let {
            manager.fetchBannerContents(it, topNewsCallback)
        }

        result.firstOrNull { it.alias == "top_ad_banner" }?.let {
            manager.fetchBannerContents(it, menuAdBannerCallback)
        }
    }
}

/*
 * Adapts a banner list response to a FetchBannerCallback, pairing the returned banners with the
 * category they were requested for.
 */
package com.seldedex.ma2.custom.manager

import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner

/**
 * バナーリスト取得レスポンス共通リスナ
 * @param callback トップバナー用Callback
 * @param category カテゴリ
 */
internal
class BannerListListener(
    private val callback: TopContentManager.FetchBannerCallback,
    private val category: BannerCategory,
) : NautilusBanner.BannerListResponseListener {

    override fun onApiProcessFailure(error: BannerApiError) = callback.onFailure()

    override fun onFailure(exception: Exception) = callback.onFailure()

    override fun onSuccess(result: List<Banner>) {
        // An empty list counts as a failure, so onSuccess is only ever given at least one banner.
        if (result.isEmpty())
            callback.onFailure()
        else
            callback.onSuccess(category, result)
    }
}

/*
 * Shop search screen with its own title; the listing and location handling are inherited
 * unchanged.
 */
package com.seldedex.ma2.shop.view

import com.seldedex.ma2.R

/**
 * 周辺の店舗を広く見る画面. 現在地から近い順の店舗を店舗検索と同じ一覧で見せる（地図の表示は無い）.
 */
abstract class NautilusShopSearchWideMapActivity : AbstractNautilusShopSearchViewActivity() {
    override val screenTitle: Int = R.string.ma_shop_search_wide_map_title
}

/*
 * Registers one NautilusNavigation handler for each feature screen path. route wraps a lambda,
 * which turns the path's parameter map into an Intent, in a Handler whose fragment methods do
 * nothing, so these screens open only as activities. Paths that need an id read it from the
 * parameters and return null when it is missing or not an integer, so no screen is built.
 */
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewActivity
import com.seldedex.ma2.shop.view.NautilusFavoriteShopActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.view.EXTRA_STAMP_RALLY_ID
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailNavParams

/**
 * 機能の画面のパス（[CoreAppNavigation]）: 店舗検索、お気に入り店舗、店舗詳細、通知履歴、スタンプカード、スタンプラリー.
 * スタンプカードとスタンプラリーの画面はアプリがそれぞれのルーターに登録したActivityで開く.
 */
internal fun addFeatureScreenRoutes() {
    route(CoreAppNavigation.SHOP_SEARCH) { context, _ -> BasicShopSearchViewActivity.createIntent(context) }
    route(CoreAppNavigation.FAVORITE_SHOP) { context, _ -> Intent(context, NautilusFavoriteShopActivity::class.java) }
    // For example, shop_id "42" opens shop 42, while "abc" or a missing shop_id gives null.
    route(CoreAppNavigation.SHOP_DETAIL) { context, parameters ->
        parameters["shop_id"]?.toIntOrNull()?.let { NautilusShopDetailActivity.createIntent(context, it) }
    }
    route(CoreAppNavigation.NOTIFICATION_LIST) { context, _ -> Intent(context, NautilusNotificationListViewActivity::class.java) }
    // Built by the router the app registered with NautilusStampCardUI. The bundle is null because
    // the list needs no arguments.
    route(CoreAppNavigation.STAMP_LIST) { context, _ ->
        NautilusStampCardUI.router.createIntent(context, NautilusStampCardScreenType.STAMP_CARD_LIST, null)
    }
    // The id goes into the bundle built by NautilusStampCardDetailNavParams, with isSingle set to
    // true.
    route(CoreAppNavigation.STAMP_DETAIL) { context, parameters ->
        parameters["stamp_id"]?.toIntOrNull()?.let {
            NautilusStampCardUI.router.createIntent(
                context, NautilusStampCardScreenType.STAMP_CARD_DETAIL, NautilusStampCardDetailNavParams.createBundle(it, isSingle = true)
            )
        }
    }
    // Built by the router returned from NautilusStampRallyUI.getRouter, with no extras.
    route(CoreAppNavigation.STAMP_RALLY_LIST) { context, _ ->
        NautilusStampRallyUI.getRouter().createIntent(context, NautilusStampRallyScreenType.STAMP_RALLY_LIST)
    }
    route(CoreAppNavigation.STAMP_RALLY_DETAIL) { context, parameters ->
        parameters["stamp_rally_id"]?.toIntOrNull()?.let {
            // The rally id is carried as an int extra under EXTRA_STAMP_RALLY_ID.
            NautilusStampRallyUI.getRouter().createIntent(
                context, NautilusStampRallyScreenType.STAMP_RALLY_DETAIL, Bundle().apply { putInt(EXTRA_STAMP_RALLY_ID, it) }
            )
        }
    }
}

private fun route(path: CoreAppNavigation, createIntent: (Context, Map<String, String>) -> Intent?) {
    // The handler is registered under the string path of the CoreAppNavigation entry.
    NautilusNavigation.register(path.path, object : NautilusNavigation.Handler {
        override fun createIntent(context: Context, parameters: Map<String, String>): Intent? = createIntent(context, parameters)

        // A null fragment and an empty addFragmentDestination keep these paths out of the
        // navigation graph.
        override fun createFragment(parameters: Map<String, String>): Fragment? = null

        override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
    })
}

/*
 * Starts a subscription for a contributor id with the activity and shows the outcome. The next
 * link comes from the manager's getNextLink over the feed's contributor. A missing feed or an
 * empty link shows the not-buy-content dialog and returns before subscribing. Preview mode shows
 * the subscription-complete dialog whatever subscribe returned, though subscribe has still been
 * called. Otherwise OK sends a purchase event when product details exist, and OK, already-owned
 * and acknowledge results show the subscription-complete dialog. Anything else shows the
 * not-purchased dialog.
 */
package li.yapp.sdk.core.presentation

import android.app.Activity
import kotlinx.coroutines.withContext
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.support.BillingClientMapper
import li.yapp.sdk.model.YLRedirectConfig

/**
 * 定期購読を開始します。
 */
internal suspend
fun doSubscribeFlow(
    manager: BillingManager,
    activity: Activity,
    contributorId: String,
    config: YLRedirectConfig?,
) {
    val yapp = activity.application as YLApplication

    val nextLink = yapp.tabbarJson?.feed?.contributor?.let {
        manager.getNextLink(it, contributorId)
    } ?: ""
    BillingManager.TAG.logd { "nextLink = $nextLink" }

    // リンク先がないとき
    if (nextLink.isEmpty()) {
        withContext(manager.dispatcher) {
            manager.createNotBuyContentDialog(activity).create().show()
        }
        return
    }

    val result = manager.billingUseCase.subscribe(contributorId, activity)
    // A failed subscribe becomes null here and so falls to the else branch of the when below,
    // showing the not-purchased dialog.
    val purchaseResult = result.getOrNull()

    // プレビュー時は購入結果によらず完了ダイアログを表示
    if (yapp.isPreview) {
        withContext(manager.dispatcher) {
            manager.showSubscriptionCompleteDialog(activity, nextLink, config)
        }
        return
    }
    BillingManager.TAG.logd { "[redirectToActivity][subscription][onSuccess] purchaseResult=$purchaseResult" }
    when (purchaseResult?.result) {
        BillingClientMapper.BillingClientResultType.OK -> {
            purchaseResult?.productDetails?.let {
                manager.sendPurchaseEvent(activity, contributorId, it)
            }
            withContext(manager.dispatcher) {
                manager.showSubscriptionCompleteDialog(activity, nextLink, config)
            }
        }
        BillingClientMapper.BillingClientResultType.ITEM_ALREADY_OWNED,
        BillingClientMapper.BillingClientResultType.ITEM_ACKNOWLEDGE,
            -> {
            withContext(manager.dispatcher) {
                manager.showSubscriptionCompleteDialog(activity, nextLink, config)
            }
        }
        else -> {
            withContext(manager.dispatcher) {
                manager.createNotPurchaseDialog(activity).create().show()
            }
        }
    }
}

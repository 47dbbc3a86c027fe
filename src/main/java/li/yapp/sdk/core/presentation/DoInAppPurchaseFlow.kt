/*
 * Buys the item for a contributor id and routes the user by the billing result. Contributors
 * matching the id come from the application's tab bar feed, and with none nothing happens. OK,
 * already-owned and acknowledge results redirect to the first match's uri, and only OK also sends
 * a purchase event. Other results or a failed buy show the not-purchased dialog.
 */
package li.yapp.sdk.core.presentation

import android.app.Activity
import kotlinx.coroutines.withContext
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.support.BillingClientMapper

/**
 * アイテムを購入します。
 */
internal suspend
fun doInAppPurchaseFlow(
    manager: BillingManager,
    activity: Activity,
    contributorId: String,
) {
    val yapp = activity.application as YLApplication
    val contributors = yapp.tabbarJson?.feed?.contributorByName(contributorId) ?: emptyList()
    // The early return means contributors[0] below always has an element, and no buy is started
    // when nothing matches.
    if (contributors.isEmpty()) return
    val result = manager.billingUseCase.buy(contributorId, activity)
    result.onSuccess {
        BillingManager.TAG.logd { "[redirectToActivity][buy][onSuccess] productDetailResult=${it}" }
        when (it.result) {
            BillingClientMapper.BillingClientResultType.OK -> {
                it.productDetails?.let { productDetails ->
                    manager.sendPurchaseEvent(activity, contributorId, productDetails)
                }
                YLRouter.redirectToFakeEntry(activity, contributors[0].uri)
            }
            BillingClientMapper.BillingClientResultType.ITEM_ALREADY_OWNED,
            BillingClientMapper.BillingClientResultType.ITEM_ACKNOWLEDGE -> {
                YLRouter.redirectToFakeEntry(activity, contributors[0].uri)
            }
            else -> {
                withContext(manager.dispatcher) {
                    manager.createNotPurchaseDialog(activity).create().show()
                }
            }
        }
    }.onFailure {
        withContext(manager.dispatcher) {
            manager.createNotPurchaseDialog(activity).create().show()
        }
    }
}

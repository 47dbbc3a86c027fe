/*
 * Passes buy, restore and subscribe to flow functions that receive this manager. The manager gives
 * those flows what they use: the link to open next, the record of purchase events, and the
 * dialogs. The not-purchased dialogs come back as builders that are not yet shown, so the caller
 * can add to them and show them. The complete dialogs are shown here and open the next link when
 * OK is tapped.
 */
package li.yapp.sdk.core.presentation

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.domain.usecase.BillingUseCase
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * The receiver is the log tag; because this is inline, no object is made for the lambda, but the
 * message is still always built.
 */
internal inline fun String.logd(message: () -> String) {
    Log.d(this, message())
}

/** The purchase screens' flows (buy, restore, subscribe) and their dialogs. */
class BillingManager(
    val billingUseCase: BillingUseCase,
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
) {
    /** The purchase events sent (product ids), for the analytics of the part. */
    val sentPurchaseEvents = mutableListOf<String>()

    /**
     * Each flow receives this manager, so it can call back into the helpers below.
     */
    suspend fun buy(activity: Activity, contributorId: String) = doInAppPurchaseFlow(this, activity, contributorId)

    suspend fun restore(activity: Activity, contributorId: String, config: YLRedirectConfig?) = doRestoreFlow(this, activity, contributorId, config)

    suspend fun subscribe(activity: Activity, contributorId: String, config: YLRedirectConfig?) = doSubscribeFlow(this, activity, contributorId, config)

    /** The first link of the contributor with this id, "" when there is none. */
    fun getNextLink(contributors: List<YLTabbarJSON.Contributor>, contributorId: String): String =
        contributors.firstOrNull { it.name == contributorId }?.link?.firstOrNull()?.href.orEmpty()

    /**
     * Appends in call order, so the same product sent twice is listed twice.
     */
    fun sendPurchaseEvent(activity: Activity, contributorId: String, productDetails: ProductDetails) {
        TAG.logd { "[sendPurchaseEvent] contributorId=$contributorId product=${productDetails.productId}" }
        sentPurchaseEvents.add(productDetails.productId)
    }

    /**
     * A builder with one OK button that only closes the dialog; the caller has to show it.
     */
    fun createNotPurchaseDialog(activity: Activity): AlertDialog.Builder =
        AlertDialog.Builder(activity).setMessage(R.string.billing_not_purchased).setPositiveButton(android.R.string.ok, null)

    fun createNotBuyContentDialog(activity: Activity): AlertDialog.Builder =
        AlertDialog.Builder(activity).setMessage(R.string.billing_not_buy_content).setPositiveButton(android.R.string.ok, null)

    /**
     * Both complete dialogs go through showCompleteDialog and differ only in their message.
     */
    fun showRestoreCompleteDialog(activity: Activity, nextLink: String, config: YLRedirectConfig?) =
        showCompleteDialog(activity, R.string.billing_restore_complete, nextLink, config)

    fun showSubscriptionCompleteDialog(activity: Activity, nextLink: String, config: YLRedirectConfig?) =
        showCompleteDialog(activity, R.string.billing_subscription_complete, nextLink, config)

    /** On OK the next screen opens (through the given redirect when there is one). */
    private fun showCompleteDialog(activity: Activity, message: Int, nextLink: String, config: YLRedirectConfig?) {
        // Built and shown at once; the redirect happens only in the OK handler, so a dialog closed
        // any other way opens nothing, and an empty nextLink is passed on as it is.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (config != null) config.url(nextLink).redirect() else YLRouter.redirectToFakeEntry(activity, nextLink)
            }
            .create()
            .show()
    }

    companion object {
        const val TAG = "BillingManager"
    }
}

/*
 * Wraps the billing client's callbacks as suspend functions, each suspending on a continuation
 * that a callback resumes. A purchase connects, looks up the product, parks a one-shot callback in
 * pendingPurchase and launches the billing screen. The client's single purchases listener forwards
 * the result to that callback, which clears itself and resumes the waiting flow. Restore connects,
 * queries owned in-app purchases and picks the first one that lists the product. Every public flow
 * runs inside runCatching, so a thrown error comes back as a failed Result instead of escaping.
 */
package li.yapp.sdk.core.domain.usecase

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import li.yapp.sdk.core.support.BillingClientMapper
import li.yapp.sdk.core.support.BillingClientMapper.BillingClientResult
import li.yapp.sdk.core.support.BillingClientMapper.BillingClientResultType

/** Buying, restoring and subscribing through the billing service. */
class BillingUseCase(context: Context) {
    /**
     * The resume callback of the flow waiting for a purchase result, or null when none waits; a
     * new launch overwrites it, so only one flow can wait at a time.
     */
    private var pendingPurchase: ((BillingResult, List<Purchase>?) -> Unit)? = null
    /**
     * The listener is built once and reads pendingPurchase when a result arrives, so a result that
     * comes while nothing waits is dropped.
     */
    private val client = BillingClient.newBuilder(context)
        .setListener { result, purchases -> pendingPurchase?.invoke(result, purchases) }
        .enablePendingPurchases()
        .build()

    /**
     * A ready client resumes at once with an OK result built here; otherwise it resumes with
     * whatever the connection setup reports.
     */
    private suspend fun connect(): BillingResult = suspendCoroutine { continuation ->
        if (client.isReady) continuation.resume(BillingResult(BillingClient.BillingResponseCode.OK))
        else client.startConnection { continuation.resume(it) }
    }

    /**
     * Asks for a single product and resumes with the first details returned, or null when none
     * come back.
     */
    private suspend fun productDetails(productId: String, productType: String): ProductDetails? = suspendCoroutine { continuation ->
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build()
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { _, details ->
            continuation.resume(details.firstOrNull())
        }
    }

    private suspend fun launch(activity: Activity, productId: String, productType: String): Result<BillingClientResult> = runCatching {
        val connection = connect()
        // A failed connection ends the flow with its mapped code and no product details.
        if (connection.responseCode != BillingClient.BillingResponseCode.OK) {
            return@runCatching BillingClientResult(BillingClientMapper.map(connection), null)
        }
        // An unknown product ends as ITEM_UNAVAILABLE without opening the billing screen.
        val details = productDetails(productId, productType)
            ?: return@runCatching BillingClientResult(BillingClientResultType.ITEM_UNAVAILABLE, null)
        // The callback is set before launchBillingFlow, so a result delivered during the launch
        // still finds it.
        suspendCoroutine { continuation ->
            pendingPurchase = { result, _ ->
                pendingPurchase = null
                continuation.resume(BillingClientResult(BillingClientMapper.map(result), details))
            }
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build()
            val launched = client.launchBillingFlow(activity, params)
            // When the launch itself fails and the listener has not answered yet, the callback is
            // removed and the flow resumes with the launch error; the null check stops the
            // continuation from being resumed twice.
            if (launched.responseCode != BillingClient.BillingResponseCode.OK && pendingPurchase != null) {
                pendingPurchase = null
                continuation.resume(BillingClientResult(BillingClientMapper.map(launched), details))
            }
        }
    }

    /**
     * Uses the in-app product type; subscribe runs the same flow with the SUBS type.
     */
    suspend fun buy(productId: String, activity: Activity) = launch(activity, productId, BillingClient.ProductType.INAPP)

    suspend fun subscribe(productId: String, activity: Activity) = launch(activity, productId, BillingClient.ProductType.SUBS)

    /** Restored when an owned purchase of the product is found, else ITEM_NOT_OWNED. */
    suspend fun restore(productId: String): Result<BillingClientResult> = runCatching {
        connect()
        val purchases = suspendCoroutine<List<Purchase>> { continuation ->
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()) { _, list ->
                continuation.resume(list)
            }
        }
        // Only in-app purchases are queried, so a subscription product is not found here; the
        // first purchase that lists the product id is the one used.
        val purchase = purchases.firstOrNull { productId in it.products }
        when {
            // An acknowledged purchase maps to ITEM_ACKNOWLEDGE and an unacknowledged one to OK;
            // both look the product details up again, and those may be null.
            purchase == null -> BillingClientResult(BillingClientResultType.ITEM_NOT_OWNED, null)
            purchase.isAcknowledged -> BillingClientResult(BillingClientResultType.ITEM_ACKNOWLEDGE, productDetails(productId, BillingClient.ProductType.INAPP))
            else -> BillingClientResult(BillingClientResultType.OK, productDetails(productId, BillingClient.ProductType.INAPP))
        }
    }
}

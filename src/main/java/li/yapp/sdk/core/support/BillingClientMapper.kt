/*
 * Turns a billing response code into the smaller set of result types that the flows act on.
 * ITEM_ACKNOWLEDGE is not produced by map; restore builds it directly.
 */
package li.yapp.sdk.core.support

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

/** Maps the billing service's answers to the part's result types. */
object BillingClientMapper {
    enum class BillingClientResultType {
        OK,
        USER_CANCELED,
        ITEM_ALREADY_OWNED,
        /** a purchase that is already acknowledged (restored) */
        ITEM_ACKNOWLEDGE,
        ITEM_NOT_OWNED,
        ITEM_UNAVAILABLE,
        SERVICE_UNAVAILABLE,
        ERROR
    }

    /** A flow's outcome with the product it was about (when known). */
    data class BillingClientResult(val result: BillingClientResultType, val productDetails: ProductDetails?)

    /**
     * Codes that are not listed, DEVELOPER_ERROR among them, fall through to ERROR.
     */
    fun map(billingResult: BillingResult): BillingClientResultType = when (billingResult.responseCode) {
        BillingClient.BillingResponseCode.OK -> BillingClientResultType.OK
        BillingClient.BillingResponseCode.USER_CANCELED -> BillingClientResultType.USER_CANCELED
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingClientResultType.ITEM_ALREADY_OWNED
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> BillingClientResultType.ITEM_NOT_OWNED
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> BillingClientResultType.ITEM_UNAVAILABLE
        /**
         * Both a busy service and billing that is not available are reported as
         * SERVICE_UNAVAILABLE, so callers cannot tell them apart.
         */
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> BillingClientResultType.SERVICE_UNAVAILABLE
        else -> BillingClientResultType.ERROR
    }
}

/*
 * Pairs a header that may be null with a required payment method list payload.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class PaymentMethodListResponse(
    val header: PaypayHttpResponseHeader?,
    val payload: PaymentMethodList
)

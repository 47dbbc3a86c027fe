/*
 * Wraps payment method entries; the mutable fetchDateTime defaults to null unless given.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class PaymentMethodList(
    val paymentMethodList: List<PaymentMethodInfo>,
    var fetchDateTime: String? = null
)

/*
 * Pairs a payment method ID and type with optional WalletInfo and PayLaterCC data.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class PaymentMethodInfo(
    val paymentMethodIdString: String,
    val paymentMethodType: PaymentMethod,
    val walletInfo: WalletInfo?,
    val payLaterCcInfo: PayLaterCC?
)

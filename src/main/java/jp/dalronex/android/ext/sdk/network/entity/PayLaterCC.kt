package jp.dalronex.android.ext.sdk.network.entity

/**
 * Pay Later linked to a credit card, with the card's details.
 */
data class PayLaterCC(
    val availableAmount: Long?,
    val priority: Int?,
    val last4digits: String?,
    val cardName: String?,
    val defaultCardName: String?,
    val linkedCardType: LinkedCardType?,
    val linkedCardBrand: LinkedCardBrand?,
    val paymentMethodStatus: String?
)

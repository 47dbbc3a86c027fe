package jp.dalronex.android.ext.sdk.network.entity

/**
 * Types of payment methods used in API requests.
 */
sealed class PaymentMethod {
    /**
     * These strings are the names sent in API requests; Unknown returns the name it was built
     * with, so an unlisted method passes through unchanged.
     */
    override fun toString(): String {
        return when (this) {
            // With no else branch, a new subtype won't compile until it gets a name here.
            CreditCard -> "CREDIT_CARD"
            Wallet -> "WALLET"
            YMoneyBank -> "YMONEY_BANK"
            Bank -> "BANK"
            SbidCarrierBilling -> "SBID_CARRIER_BILLING"
            PayLater -> "PAY_LATER"
            PayLaterCc -> "PAY_LATER_CC"
            GiftVoucher -> "GIFT_VOUCHER"
            is Unknown -> name
        }
    }

    /** Credit card */
    object CreditCard : PaymentMethod()

    /** PayPay wallet balance */
    object Wallet : PaymentMethod()

    /** YMoney bank */
    object YMoneyBank : PaymentMethod()

    /** Bank */
    object Bank : PaymentMethod()

    /** Carrier billing */
    object SbidCarrierBilling : PaymentMethod()

    /** Pay Later */
    object PayLater : PaymentMethod()

    /** Pay Later to Credit card */
    object PayLaterCc : PaymentMethod()

    /** PayPay Gift Voucher */
    object GiftVoucher : PaymentMethod()

    /** Payment method not listed above, kept by its name */
    data class Unknown(val name: String) : PaymentMethod()
}

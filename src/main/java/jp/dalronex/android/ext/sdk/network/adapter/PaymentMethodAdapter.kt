/*
 * Lets Moshi read and write PaymentMethod as a plain string, with eight fixed codes and an Unknown
 * case that carries any other code through unchanged.
 */
package jp.dalronex.android.ext.sdk.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethod

class PaymentMethodAdapter {
    @FromJson
    fun fromJson(method: String): PaymentMethod {
        // Each branch compares the whole string exactly, so "PAY_LATER_CC" maps to PayLaterCc and
        // never to PayLater.
        return when (method) {
            "YMONEY_BANK" -> PaymentMethod.YMoneyBank
            "SBID_CARRIER_BILLING" -> PaymentMethod.SbidCarrierBilling
            "WALLET" -> PaymentMethod.Wallet
            "PAY_LATER" -> PaymentMethod.PayLater
            "GIFT_VOUCHER" -> PaymentMethod.GiftVoucher
            "BANK" -> PaymentMethod.Bank
            "PAY_LATER_CC" -> PaymentMethod.PayLaterCc
            "CREDIT_CARD" -> PaymentMethod.CreditCard
            else -> PaymentMethod.Unknown(method)
        }
    }

    @ToJson
    fun toJson(paymentMethod: PaymentMethod): String {
        // This when has no else, so adding a PaymentMethod subtype stops compilation here until it
        // is mapped; fromJson has an else and needs its own entry. Unknown writes back its name.
        return when (paymentMethod) {
            PaymentMethod.CreditCard -> "CREDIT_CARD"
            PaymentMethod.Wallet -> "WALLET"
            PaymentMethod.YMoneyBank -> "YMONEY_BANK"
            PaymentMethod.Bank -> "BANK"
            PaymentMethod.SbidCarrierBilling -> "SBID_CARRIER_BILLING"
            PaymentMethod.PayLater -> "PAY_LATER"
            PaymentMethod.PayLaterCc -> "PAY_LATER_CC"
            PaymentMethod.GiftVoucher -> "GIFT_VOUCHER"
            is PaymentMethod.Unknown -> paymentMethod.name
        }
    }
}

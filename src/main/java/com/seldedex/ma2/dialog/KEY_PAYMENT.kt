/*
 * The payment keys; the adapter compares Payment.key with each constant's name.
 */
package com.seldedex.ma2.dialog

enum class KEY_PAYMENT {
    aeonpay,
    paypay,
    dpoint,
    aupay,
    rakuten
}

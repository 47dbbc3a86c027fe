/*
 * Holds a mutable result code and message, both null until assigned; equality is by reference.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal class PaypayHttpResponseHeader {
    var resultCode: PaypayResultCode? = null
    var resultMessage: String? = null
}

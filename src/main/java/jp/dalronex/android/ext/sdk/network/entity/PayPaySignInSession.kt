package jp.dalronex.android.ext.sdk.network.entity

/**
 * Class containing data present in a PayPay Sign In Session payload object.
 */
data class PayPaySignInSession(val loginUrl: String, val sessionId: String)

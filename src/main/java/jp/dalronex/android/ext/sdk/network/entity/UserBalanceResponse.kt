/*
 * Wraps the balance payload, which is required, with a header that may be null.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class UserBalanceResponse(
    val header: PaypayHttpResponseHeader?,
    val payload: UserBalancePayload,
)

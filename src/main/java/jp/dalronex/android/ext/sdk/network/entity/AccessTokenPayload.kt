/*
 * Pairs an optional response header with an optional login token payload.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class AccessTokenPayload(
    val header: PaypayHttpResponseHeader?,
    val payload: LoginToken?
)

/*
 * Pairs a response header with a GlobalConfig payload that may be null.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class GlobalConfigPayload(
    val header: PaypayHttpResponseHeader,
    val payload: GlobalConfig?
)

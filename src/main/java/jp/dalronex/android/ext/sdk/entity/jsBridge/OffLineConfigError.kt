/*
 * Lists two error cases, INVALID_PARAMS and OFFLINE_PAYMENT_UNAVAILABLE, neither of which carries
 * extra data.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal enum class OffLineConfigError {
    INVALID_PARAMS,
    OFFLINE_PAYMENT_UNAVAILABLE
}

/*
 * Lists two error cases, INVALID_URL and NONE_WHITELIST_DOMAIN, neither of which carries extra
 * data.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal enum class OpenWebViewError {
    INVALID_URL,
    NONE_WHITELIST_DOMAIN
}

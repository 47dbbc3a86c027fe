/*
 * Pairs a URL string with an OpenWebViewStyle, and the URL is not checked here.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class OpenWebViewParameter(
        val style: OpenWebViewStyle,
        val url: String
)

package jp.dalronex.android.ext.sdk.network.entity

/**
 * Request parameters sent to WebSocket.
 *
 * @property url The request URL.
 * @property parameters A map containing request parameters.
 * @property headers A map containing request headers.
 */
data class PayPaySdkWebSocketParameter(
    val url: String?,
    val parameters: Map<String, Any>?,
    val headers: Map<String, Any>?
)

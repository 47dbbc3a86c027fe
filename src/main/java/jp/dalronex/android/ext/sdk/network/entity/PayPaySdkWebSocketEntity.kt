package jp.dalronex.android.ext.sdk.network.entity

/**
 * WebSocket request.
 *
 * @property handlerName The name of the handler to be executed.
 * @property callbackId The callback ID applied to this request.
 */
data class PayPaySdkWebSocketEntity(
    val handlerName: String,
    val params: PayPaySdkWebSocketParameter,
    val callbackId: String
)

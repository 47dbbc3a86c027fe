/*
 * Bundles a handler name, request parameters and a callback ID into one request.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class RequestServerEntity(
    val handlerName: String,
    val params: RequestServerParams,
    val callbackId: String
)

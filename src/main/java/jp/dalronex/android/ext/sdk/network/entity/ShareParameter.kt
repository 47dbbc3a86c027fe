/*
 * Bundles a handler name, share data and callback id into one value.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class ShareParameter(
    val handlerName: String,
    val params: ShareData,
    val callbackId: String,
)

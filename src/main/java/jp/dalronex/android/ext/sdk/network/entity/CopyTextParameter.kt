/*
 * Groups a handler name, copy-text data and a callback id together.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class CopyTextParameter(
    val handlerName: String,
    val params: CopyTextData,
    val callbackId: String
)

/*
 * Content to share: required text, plus an optional screenshot flag and image URL.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class ShareData(
    val screenshot: Boolean?,
    val text: String,
    val imageUrl: String?
)

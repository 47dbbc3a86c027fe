/*
 * Wraps the text to copy as a single-field data class.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class CopyTextData(
    val text: String
)

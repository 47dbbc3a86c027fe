/*
 * Holds a WalletInfoSummary, a nullable priority and a non-null updatedAt string.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class WalletInfo(
    val walletSummary: WalletInfoSummary,
    val priority: Int?,
    val updatedAt: String,
)

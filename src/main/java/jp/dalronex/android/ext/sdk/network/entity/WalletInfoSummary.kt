/*
 * Holds only the total balance as an Amount, reached through WalletInfo.walletSummary.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class WalletInfoSummary(
    val totalBalanceInfo: Amount,
)

/*
 * Holds the total balance as an Amount, reached as response, then payload, then walletSummary.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class WalletSummary(
    val totalBalanceInfo: Amount,
)

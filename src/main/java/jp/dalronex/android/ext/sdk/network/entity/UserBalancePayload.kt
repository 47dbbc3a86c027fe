/*
 * Pairs a wallet summary with an update time that is kept as plain text.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class UserBalancePayload(
    val walletSummary: WalletSummary,
    val updatedAt: String,
)

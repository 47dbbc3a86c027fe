/*
 * Holds a balance as a Long together with its currency string.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class Amount(
    val balance: Long,
    val currency: String,
)

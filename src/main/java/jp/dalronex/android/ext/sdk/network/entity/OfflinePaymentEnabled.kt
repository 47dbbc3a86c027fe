/*
 * Holds the android enablement flag, which defaults to false but also accepts null.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class OfflinePaymentEnabled(
    val android: Boolean? = false
)

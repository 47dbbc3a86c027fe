/*
 * Groups nullable offline payment settings: enablement, minimum SDK and OS versions, threshold and
 * maximum amount.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class OfflinePaymentConfig(
    val enabled: OfflinePaymentEnabled?,
    val minSdkVersion: SupportedVersion?,
    val minOsVersion: SupportedVersion?,
    val timeoutTriggerThreshold: Double?,
    val maxAmount: Long?
)

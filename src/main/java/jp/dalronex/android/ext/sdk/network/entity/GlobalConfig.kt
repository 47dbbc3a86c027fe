/*
 * Holds configuration settings where handshakeTimeout is required and every other field is
 * nullable.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class GlobalConfig(
    val handshakeTimeout: Double,
    val supportedOsOfConsumerApp: SupportedVersion?,
    val scanUsageUrlPath: String?,
    val maxTimeForInactivePayPayScreen: Double?,
    val offlinePayment: OfflinePaymentConfig?,
    val credit: Credit?
)

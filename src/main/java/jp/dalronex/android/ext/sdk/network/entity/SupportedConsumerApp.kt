/*
 * Holds a single nullable string, android, which has no default value.
 */
package jp.dalronex.android.ext.sdk.network.entity

data class SupportedConsumerApp(
    val android: String?,
)

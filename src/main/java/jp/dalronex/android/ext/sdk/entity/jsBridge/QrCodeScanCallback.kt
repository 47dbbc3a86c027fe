/*
 * Both code and error are nullable, and this class does not require exactly one of them to be set.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal data class QrCodeScanCallback(
    val code: String?,
    val error: QrCodeReadingError?,
)

/*
 * Has a single error case, USER_CANCELED, which carries no extra data.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal enum class QrCodeReadingError {
    USER_CANCELED,
}

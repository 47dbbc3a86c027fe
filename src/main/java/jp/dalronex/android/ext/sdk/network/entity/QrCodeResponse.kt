package jp.dalronex.android.ext.sdk.network.entity

/**
 * QR コードのレスポンス.
 *
 * @property code QR のコードが入ります.
 */
data class QrCodeResponse(
    val code: String?
)

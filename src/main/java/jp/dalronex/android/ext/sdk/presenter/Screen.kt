/*
 * Which in-SDK screen show opens, sent to PayPayActivity as the SCREEN extra.
 */
package jp.dalronex.android.ext.sdk.presenter

enum class Screen {
    QRCODE,
    CHARGE
}

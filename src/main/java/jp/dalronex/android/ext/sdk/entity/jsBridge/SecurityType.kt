/*
 * Defines three cases, FINGER_PRINT, DEVICE and NONE, none of which carries extra data.
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal enum class SecurityType {
    FINGER_PRINT,
    DEVICE,
    NONE
}

/*
 * Gives each status a lowercase rawValue string, and FAILURE maps to "fail", not "failure".
 */
package jp.dalronex.android.ext.sdk.entity.jsBridge

internal enum class CallbackStatus(val rawValue: String) {
    SUCCESS("success"),
    FAILURE("fail"),
    COMPLETE("complete")
}

/*
 * Two parameterless hooks; the implementer decides what a timeout does.
 */
package pay.webview

/**
 * Told by [jp.dalronex.android.ext.sdk.PayPayApplication] when the screen goes to the background
 * and comes back.
 */
interface ActivityTracker {
    fun checkTimeout()
    fun recordBackgroundTime()
}

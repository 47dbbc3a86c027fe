/*
 * Timer whose interval equals its whole duration, so it does no periodic work and acts once, at
 * the end. Its callbacks run on the looper of the thread that built it, so it should be built on
 * the main thread for the web view and screen calls.
 */
package pay.webview

import android.os.CountDownTimer
import jp.dalronex.android.ext.sdk.PayPayActivity

/**
 * CountDownTimer started when offline payment may be used: if the page has not loaded when it
 * finishes, the load is stopped and the activity moves to its offline screen.
 */
internal class OfflineTimer(
    private val activity: PayPayActivity,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, millisInFuture) {

    override fun onTick(millisUntilFinished: Long) {
        // no-op: only the finish matters
    }

    override fun onFinish() {
        activity.webView.stopLoading()
        activity.refreshOfflineScreen(true)
    }
}

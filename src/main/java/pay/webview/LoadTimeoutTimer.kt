package pay.webview

import android.os.CountDownTimer
import jp.dalronex.android.ext.sdk.PayPayActivity

/**
 * CountDownTimer that, when it finishes, stops the WebView load and updates the activity.
 */
internal class LoadTimeoutTimer(
    private val activity: PayPayActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // no-op: only the finish matters
    }

    /**
     * Runs once when millisInFuture elapses, unless the timer is cancelled first; the load is
     * stopped between cancelTimers() and showLoading(false), ending with refreshOfflineScreen(false).
     */
    override fun onFinish() {
        activity.cancelTimers()
        activity.webView.stopLoading()
        activity.showLoading(false)
        activity.refreshOfflineScreen(false)
    }
}

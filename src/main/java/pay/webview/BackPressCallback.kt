package pay.webview

import androidx.activity.OnBackPressedCallback
import jp.dalronex.android.ext.sdk.PayPayActivity

/**
 * Handles the Android back gesture/button.
 *
 * Finishes the activity when its [PayPayActivity.webErrorShown] flag is set. Otherwise navigates back
 * within the WebView history when possible, falling back to finish.
 */
internal class BackPressCallback(private val activity: PayPayActivity) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when {
            // webErrorShown is checked first, so when it is set the activity finishes even if the WebView
            // could still go back.
            activity.webErrorShown -> activity.finish()
            activity.webView.canGoBack() -> activity.webView.goBack()
            else -> activity.finish()
        }
    }
}

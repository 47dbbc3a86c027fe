package pay.webview

import androidx.activity.OnBackPressedCallback
import jp.dalronex.android.ext.sdk.PayPayActivity

/**
 * Handles the Android back gesture/button.
 *
 * Finishes the activity when its [PayPayActivity.g_3] flag is set. Otherwise navigates back
 * within the WebView history when possible, falling back to finish.
 */
class BackPressCallback(private val activity: PayPayActivity) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when {
            // g_3 is checked first, so when it is set the activity finishes even if the WebView
            // could still go back.
            activity.g_3 -> activity.finish()
            activity.webView.canGoBack() -> activity.webView.goBack()
            else -> activity.finish()
        }
    }
}

/*
 * Builds a non-cancelable alert shown when the update check fails, with title, message and button
 * texts read from NautilusConfig and left out when blank. Each button posts a CheckFailedAction
 * bundle under REQUEST_KEY through setFragmentResult, so the host must listen on that key to
 * either retry or finish the app. The message is rendered as HTML and, once the dialog is shown,
 * its links are handled by NautilusLinkMovementMethod.
 */
package com.seldedex.ma2.app.maintenance

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod
import com.seldedex.ma2.view.browser.URLBrowseType

class UpdateCheckFailedDialogFragment : DialogFragment() {
    private val reloadButtonAction = CheckFailedAction.RETRY_UPDATE_CHECK
    private val appFinishButtonAction = CheckFailedAction.FINISH_APP

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps do not dismiss the dialog, so leaving it has to go through
        // one of the buttons.
        setCancelable(false)

        // Title and finish-button text default to an empty string, which takeUnless turns into
        // null, so they appear only when the config supplies non-blank text; the message and retry
        // text have built-in defaults.
        val dialogTitle = NautilusConfig.getValueForKey("app_version_check_error_title", "").stringValue
            .takeUnless { it.isNullOrBlank() }
        val dialogMessage = NautilusConfig.getValueForKey(
                "app_android_version_check_error_message",
                "ご不便をおかけしております。\n一時的な通信の問題により、必要な情報を取得できませんでした。\nお手数ですが、通信状況をご確認のうえ再読み込みをお試しください。\n繰り返し問題が発生する場合は、アプリの再起動をお願いいたします。"
            ).stringValue.takeUnless { it.isNullOrBlank() }
        val retryButtonText = NautilusConfig.getValueForKey(
            "app_version_check_error_reload_button_text",
            "再読み込み"
            ).stringValue.takeUnless { it.isNullOrBlank() }
        val appFinishButtonText = NautilusConfig.getValueForKey("app_version_check_error_app_finish_button_text", "").stringValue
            .takeUnless { it.isNullOrBlank() }

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(dialogTitle)
            .setMessage(if (dialogMessage != null) HtmlCompat.fromHtml(dialogMessage, HtmlCompat.FROM_HTML_MODE_LEGACY) else null)
        // Each button is added only when its text is non-null; the positive button posts
        // RETRY_UPDATE_CHECK and the negative button posts FINISH_APP.
        if (retryButtonText != null) {
            builder.setPositiveButton(retryButtonText) { _, _ ->
                reloadButtonAction.let { action ->
                    setFragmentResult(REQUEST_KEY, action.toBundle())
                }
            }
        }
        if (appFinishButtonText != null) {
            builder.setNegativeButton(appFinishButtonText) { _, _ ->
                appFinishButtonAction.let { action ->
                    setFragmentResult(REQUEST_KEY, action.toBundle())
                }
            }
        }
        return builder
            .create()
            .apply {
                // The message view is looked up in the show listener, after the dialog's views
                // exist, and is then given a movement method that makes its links clickable.
                setOnShowListener { dialogInterface ->
                    (dialogInterface as AlertDialog).findViewById<TextView>(android.R.id.message)?.let {
                        it.movementMethod =
                            NautilusLinkMovementMethod(URLBrowseType.CHROME_CUSTOM_TABS)
                    }
                }
            }
    }

    companion object {
        internal val TAG = "UpdateCheckFailedDialogFragment"

        /**
         * Both buttons post under this one key, so the listener tells the actions apart by the
         * bundle's content.
         */
        const val REQUEST_KEY = "UpdateCheckFailed"

        @JvmStatic
        internal fun newInstance() = UpdateCheckFailedDialogFragment()
    }

}

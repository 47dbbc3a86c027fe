/*
 * Serves as a base for maintenance notice dialogs. Subclasses supply config keys, fallback texts
 * and cancelability. onCreateDialog resolves each text in order: fragment arguments first, then
 * NautilusConfig, then the subclass default. The message is parsed as HTML, and its links are made
 * clickable once the dialog is shown.
 */
package com.seldedex.ma2.app.maintenance

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod
import com.seldedex.ma2.view.browser.URLBrowseType

/**
 * メンテナンス案内ダイアログ用に使い回し可能なクラスです.
 */
abstract class BaseMaintenanceDialogFragment : DialogFragment() {

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_MESSAGE = "ARG_MESSAGE"
    }

    /**
     * リクエストキーを取得します.
     */
    abstract val requestKey: String

    /**
     * ダイアログのタイトルを取得するためのキーを取得します.
     * nullを返却するとNautilusConfigからタイトルの取得を行いません.
     */
    abstract val titleConfigKey: String?

    /**
     * ダイアログのメッセージを取得するためのキーを取得します.
     */
    abstract val messageConfigKey: String

    /**
     * ボタンテキストを取得するためのキーを取得します.
     */
    abstract val buttonTextConfigKey: String

    /**
     * messageConfigKeyから値が取得できなかった場合に使用するデフォルトのメッセージを取得します.
     */
    abstract val defaultMessage: String

    /**
     * buttonTextConfigKeyから値が取得できなかった場合に使用するデフォルトのボタンテキストを取得します.
     */
    abstract val defaultButtonText: String

    /**
     * ダイアログをcancelableにするかを取得します.
     */
    abstract val isDismissable: Boolean


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is set while the dialog is built, so the subclass value decides whether back or an
        // outside touch can close it.
        isCancelable = isDismissable

        // タイトルは引数を優先し、空の場合はNautilusConfigから取得します
        val titleFromArgument = arguments?.getString(ARG_TITLE)?.takeIf { it.isNotEmpty() }
        // An empty title argument counts as absent, and so does an empty config value. For
        // example, ARG_TITLE "" with a null titleConfigKey gives a null title, and the dialog is
        // built without one.
        val title = titleFromArgument
            ?: titleConfigKey?.let { NautilusConfig.getValueForKey(it, "").stringValue }?.takeIf { it.isNotEmpty() }

        val messageArg = arguments?.getString(ARG_MESSAGE)?.takeIf { it.isNotEmpty() }
        // A non-empty argument wins. Otherwise the config lookup gets defaultMessage as its
        // fallback, and the !! throws if that lookup still yields null.
        val message = messageArg ?: NautilusConfig.getValueForKey(
            messageConfigKey,
            defaultMessage,
        ).stringValue!!

        // The button text is never taken from arguments, only from the config or the default.
        val buttonText = NautilusConfig.getValueForKey(
            buttonTextConfigKey,
            defaultButtonText,
        ).stringValue!!

        val spannedMessage = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(spannedMessage)
            .setPositiveButton(buttonText) { d, _ -> d.dismiss() }
            .create()

        // 表示時にメッセージのTextViewへリンク用のMovementMethodを設定する
        dialog.setOnShowListener {
            // The message view can only be found after the dialog is shown, which is why this runs
            // in the show listener. The null check covers layouts that have no such view.
            val messageTextView = dialog.findViewById<TextView>(android.R.id.message)
            messageTextView?.let {
                it.movementMethod = NautilusLinkMovementMethod(URLBrowseType.CHROME_CUSTOM_TABS)
            }
        }

        return dialog
    }
}

/*
 * Builds a non-cancelable alert for a failed maintenance check. Its title, message and button
 * labels come from NautilusConfig, with fallbacks. The button the user picks is sent as a fragment
 * result under REQUEST_KEY, which MAMaintenanceManager listens for.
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
import kotlin.jvm.JvmStatic

class MaintenanceCheckFailedDialogFragment: DialogFragment() {
  private val reloadButtonAction = CheckFailedAction.RETRY_MAINTENANCE_CHECK
  private val appFinishButtonAction = CheckFailedAction.FINISH_APP

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // With this set, back presses and outside touches do not close the dialog, so only a button
    // closes it.
    isCancelable = false

    // A null or blank config value becomes null. The default here is empty, so the dialog has a
    // title only when config supplies one.
    val title = NautilusConfig.getValueForKey(
        "app_maintenance_error_title",
        ""
    ).stringValue?.takeIf { it.isNotBlank() }

    val message = NautilusConfig.getValueForKey(
        "app_android_maintenance_error_message",
        "ご不便をおかけしております。\n一時的な通信の問題により、必要な情報を取得できませんでした。\nお手数ですが、通信状況をご確認のうえ再読み込みをお試しください。\n繰り返し問題が発生する場合は、アプリの再起動をお願いいたします。"
    ).stringValue?.takeIf { it.isNotBlank() }

    val reloadButtonText = NautilusConfig.getValueForKey(
        "app_maintenance_error_reload_button_text",
        "閉じる"
    ).stringValue?.takeIf { it.isNotBlank() }

    // This default is empty, so the finish button appears only when config gives it text. The
    // reload button has a default label, so it appears unless config sets it blank.
    val appFinishButtonText = NautilusConfig.getValueForKey(
        "app_maintenance_error_app_finish_button_text",
        ""
    ).stringValue?.takeIf { it.isNotBlank() }

    val builder = AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) })

    if (reloadButtonText != null) {
      builder.setPositiveButton(reloadButtonText) { _, _ ->
        setFragmentResult(REQUEST_KEY, reloadButtonAction.toBundle())
      }
    }

    if (appFinishButtonText != null) {
      builder.setNegativeButton(appFinishButtonText) { _, _ ->
        setFragmentResult(REQUEST_KEY, appFinishButtonAction.toBundle())
      }
    }

    return builder.create().apply {
      // The message TextView can only be found once the dialog is shown. The movement method lets
      // links in the message respond to taps.
      setOnShowListener {
        val textView = (it as AlertDialog).findViewById<TextView>(android.R.id.message)
        textView?.movementMethod = NautilusLinkMovementMethod(URLBrowseType.CHROME_CUSTOM_TABS)
      }
    }
  }

  companion object {
    const val REQUEST_KEY = "MaintenanceCheckFailed"

    @JvmStatic
    internal fun newInstance(): MaintenanceCheckFailedDialogFragment {
      return MaintenanceCheckFailedDialogFragment()
    }
  }
}

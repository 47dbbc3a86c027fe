/*
 * An error dialog whose texts travel in the fragment arguments, so they survive recreation; the
 * generic builder fills those arguments on any subclass and returns the same typed instance for
 * chaining.
 */
package com.seldedex.ma2.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** タイトル・メッセージ・閉じるボタンだけのエラーダイアログ. [buildNautilusErrorDialogFragment] で作る. */
open class NautilusErrorDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments, every getString yields null; the close button has no listener, so it
        // only dismisses.
        val args = arguments
        return AlertDialog.Builder(requireContext())
            .setTitle(args?.getString(ARG_TITLE))
            .setMessage(args?.getString(ARG_MESSAGE))
            .setPositiveButton(args?.getString(ARG_CLOSE_BUTTON_TEXT), null)
            .create()
    }

    companion object {
        internal const val ARG_TITLE = "nautilus_error_dialog_title"
        internal const val ARG_MESSAGE = "nautilus_error_dialog_message"
        internal const val ARG_CLOSE_BUTTON_TEXT = "nautilus_error_dialog_close_button_text"
    }
}

fun <T : NautilusErrorDialogFragment> T.buildNautilusErrorDialogFragment(
    title: String,
    message: String,
    closeButtonText: String
): T = apply {
    // Existing arguments are reused, so keys a subclass set earlier are kept and only these three
    // are overwritten.
    arguments = (arguments ?: Bundle()).apply {
        putString(NautilusErrorDialogFragment.ARG_TITLE, title)
        putString(NautilusErrorDialogFragment.ARG_MESSAGE, message)
        putString(NautilusErrorDialogFragment.ARG_CLOSE_BUTTON_TEXT, closeButtonText)
    }
}

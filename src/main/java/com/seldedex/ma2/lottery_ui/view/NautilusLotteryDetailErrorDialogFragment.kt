/*
 * Displays a cancelable error alert built from three strings that newInstance stores in the
 * arguments Bundle, so they survive fragment recreation. Both ways of closing it, the positive
 * button and cancellation, report to onDismissListener if one is set. Because the listener lives
 * only in an internal field, it is lost on recreation and the host has to assign it again.
 */
package com.seldedex.ma2.lottery_ui.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class NautilusLotteryDetailErrorDialogFragment : DialogFragment() {

    /**
     * ダイアログクローズイベントのリスナ。
     */
    internal var onDismissListener: OnDismissListener? = null

    /**
     * 表示するダイアログを作成する。
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // AlertDialog.Builder needs the activity as its context; when the fragment is detached,
        // the base DialogFragment dialog is used instead.
        return activity?.let {
            val builder = AlertDialog.Builder(it)

            builder
                    .setTitle(arguments?.getString(ARG_TITLE))
                    .setMessage(arguments?.getString(ARG_MESSAGE_TEXT))
                    .setCancelable(true)
                    .setPositiveButton(arguments?.getString(ARG_CLOSE_BUTTON_TEXT)) { _, _ ->
                        onDismissListener?.onDismissDialog()
                        // An explicit dismiss is not a cancel, so onCancel will not run and the
                        // listener is called here.
                        dismiss()
                    }

            builder.create()
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * ダイアログをキャンセルした時にダイアログクローズイベントを呼び出す。
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached on cancellation rather than a button click, giving the listener exactly one call
        // per close.
        onDismissListener?.onDismissDialog()
    }

    /**
     * コールバック。
     */
    interface OnDismissListener {
        /**
         * ダイアログのクローズイベント処理。
         */
        fun onDismissDialog()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE_TEXT = "message"
        private const val ARG_CLOSE_BUTTON_TEXT = "closeButtonText"

        /**
         * [NautilusLotteryDetailErrorDialogFragment]を作成する。
         */
        fun newInstance(
                title: String,
                message: String,
                closeButtonText: String
        ): NautilusLotteryDetailErrorDialogFragment =
                NautilusLotteryDetailErrorDialogFragment().also { fragment ->
                    fragment.arguments = Bundle().also { args ->
                        args.putString(ARG_TITLE, title)
                        args.putString(ARG_MESSAGE_TEXT, message)
                        args.putString(ARG_CLOSE_BUTTON_TEXT, closeButtonText)
                    }
                }
    }
}

/*
 * Shows a cancelable alert whose title, message and button label are read back from the arguments
 * Bundle filled by newInstance. Closing it with the positive button or by cancelling both notify
 * the optional onDismissListener. That listener is held only in a field, not in the arguments, so
 * a host must set it again after the fragment is recreated.
 */
package com.seldedex.ma2.coupon.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class NautilusCouponDetailErrorDialogFragment : DialogFragment() {

    /**
     * ダイアログクローズイベントのリスナ。
     */
    internal var onDismissListener: OnDismissListener? = null

    /**
     * 表示するダイアログを作成する。
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached activity there is no context for AlertDialog.Builder, so the plain
        // base-class dialog is returned.
        return activity?.let {
            val builder = AlertDialog.Builder(it)

            builder
                    .setTitle(arguments?.getString(ARG_TITLE))
                    .setMessage(arguments?.getString(ARG_MESSAGE_TEXT))
                    .setCancelable(true)
                    .setPositiveButton(arguments?.getString(ARG_CLOSE_BUTTON_TEXT)) { _, _ ->
                        onDismissListener?.onDismissDialog()
                        // Dismissing does not invoke onCancel, so the button path notifies the
                        // listener itself, once.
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
        // Cancelling ends here instead of in the button handler, so each close path reaches the
        // listener.
        onDismissListener?.onDismissDialog()
    }

    /**
     * ダイアログクローズイベントを受け取るリスナ。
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
         * [NautilusCouponDetailErrorDialogFragment]を作成する。
         */
        fun newInstance(title: String, message: String,
                        closeButtonText: String): NautilusCouponDetailErrorDialogFragment =
                NautilusCouponDetailErrorDialogFragment().also { fragment ->
                    fragment.arguments = Bundle().also { args ->
                        args.putString(ARG_TITLE, title)
                        args.putString(ARG_MESSAGE_TEXT, message)
                        args.putString(ARG_CLOSE_BUTTON_TEXT, closeButtonText)
                    }
                }
    }
}

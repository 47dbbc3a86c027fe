/*
 * Shows a cancelable error alert whose title, message and close-button label are stored as
 * fragment arguments by newInstance and read back when the dialog is built. Closing with the
 * button or cancelling it by back press or an outside touch each call the optional listener once,
 * so the host learns of the close either way.
 */
package com.seldedex.ma2.shop.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class NautilusShopDetailErrorDialogFragment : DialogFragment() {

    interface OnDismissListener {
        fun onDismissDialog()
    }

    /**
     * A plain field that is not kept in the arguments, so after the fragment is recreated it is
     * null until the host sets it again.
     */
    internal var onDismissListener: OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // With no attached activity, the fallback to the base dialog gives a window without the
        // title, message or button.
        val dialog = activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(arguments?.getString(ARG_TITLE))
            builder.setMessage(arguments?.getString(ARG_MESSAGE_TEXT))
            builder.setCancelable(true)
            // Calling dismiss() does not run onCancel, so pressing the button notifies the
            // listener only through this handler.
            builder.setPositiveButton(arguments?.getString(ARG_CLOSE_BUTTON_TEXT)) { dialog, which ->
                onDismissListener?.onDismissDialog()
                this.dismiss()
            }
            builder.create()
        }

        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * Reached only through cancellation (back press or an outside touch, allowed by
     * setCancelable(true)), never through the button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissListener?.onDismissDialog()
    }

    companion object {

        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE_TEXT = "message"
        private const val ARG_CLOSE_BUTTON_TEXT = "closeButtonText"

        fun newInstance(title: String, message: String, closeButtonText: String): NautilusShopDetailErrorDialogFragment =
            NautilusShopDetailErrorDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE_TEXT, message)
                    putString(ARG_CLOSE_BUTTON_TEXT, closeButtonText)
                }
            }
    }
}

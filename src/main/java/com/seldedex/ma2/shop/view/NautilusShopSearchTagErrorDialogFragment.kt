/*
 * Shows a cancelable error alert built from a title, message and close-button label that
 * newInstance packs into the fragment arguments. The close button and cancellation each notify the
 * optional listener once. The host must set the listener again after the fragment is recreated,
 * because the listener is not saved with the arguments.
 */
package com.seldedex.ma2.shop.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class NautilusShopSearchTagErrorDialogFragment : DialogFragment() {

    interface OnDismissListener {
        fun onDismissDialog()
    }

    internal var onDismissListener: OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // requireContext throws if the fragment is detached, so no fallback dialog is ever
        // returned.
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(arguments?.getString(ARG_TITLE))
        builder.setMessage(arguments?.getString(ARG_MESSAGE_TEXT))
        builder.setCancelable(true)
        // dismiss() skips onCancel, so the listener fires exactly once on this path.
        builder.setPositiveButton(arguments?.getString(ARG_CLOSE_BUTTON_TEXT)) { dialog, which ->
            onDismissListener?.onDismissDialog()
            this.dismiss()
        }
        return builder.create()
    }

    /**
     * Covers back press and outside touches, which setCancelable(true) allows.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissListener?.onDismissDialog()
    }

    companion object {

        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE_TEXT = "message"
        private const val ARG_CLOSE_BUTTON_TEXT = "closeButtonText"

        fun newInstance(title: String, message: String, closeButtonText: String): NautilusShopSearchTagErrorDialogFragment =
            NautilusShopSearchTagErrorDialogFragment().apply {
                // A missing argument makes getString return null, which leaves the title, message
                // or button text empty.
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_MESSAGE_TEXT to message,
                    ARG_CLOSE_BUTTON_TEXT to closeButtonText
                )
            }
    }
}

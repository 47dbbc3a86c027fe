package com.seldedex.ma2.content.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * DialogFragment for displaying an error message on the content detail.
 *
 * You can get this DialogFragment by [newInstance] to show the dialog.
 *
 * @property onDismissListener When this DialogFragment is dismissed, this callback is called.
 */
class NautilusContentDetailErrorDialogFragment: DialogFragment() {

    /**
     * This is not saved in arguments or state, so it is null after the fragment is recreated and
     * must be set again.
     */
    internal var onDismissListener: OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alert = activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(arguments?.getString(ARG_TITLE))
            builder.setMessage(arguments?.getString(ARG_MESSAGE_TEXT))
            builder.setCancelable(true)
            builder.setPositiveButton(
                    arguments?.getString(ARG_CLOSE_BUTTON_TEXT),
                    DialogInterface.OnClickListener { _, _ ->
                        onDismissListener?.onDismissDialog()
                        // The button closes through dismiss(), which does not call onCancel, so
                        // the listener is notified here.
                        dismiss()
                    }
            )
            builder.create()
        }

        return alert ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * Back press or an outside tap cancels the dialog, since it is cancelable. Notifying here as
     * well means each way of closing calls the listener once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissListener?.onDismissDialog()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE_TEXT = "message"
        private const val ARG_CLOSE_BUTTON_TEXT = "closeButtonText"

        /**
         * Texts are stored in arguments so they survive recreation. The listener has to be set
         * separately after creation.
         */
        fun newInstance(title: String, message: String, closeButtonText: String): NautilusContentDetailErrorDialogFragment {
            val fragment = NautilusContentDetailErrorDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE_TEXT, message)
            args.putString(ARG_CLOSE_BUTTON_TEXT, closeButtonText)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Listener for when this DialogFragment is dismissed.
     */
    internal interface OnDismissListener {
        /**
         * Handles when this DialogFragment is dismissed.
         */
        fun onDismissDialog()
    }
}

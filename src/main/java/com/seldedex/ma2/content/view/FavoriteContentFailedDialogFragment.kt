/*
 * Shows a cancelable alert whose title, message and close-button text are read from the fragment
 * arguments. newInstance writes these texts into the arguments bundle, and onCreateDialog reads
 * them back when the dialog is built. Because of this, the texts survive fragment recreation.
 */
package com.seldedex.ma2.content.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

internal class FavoriteContentFailedDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alert = activity?.let {
            val builder = AlertDialog.Builder(it)
            // A missing key yields null text.
            builder.setTitle(arguments?.getString(ARG_TITLE))
            builder.setMessage(arguments?.getString(ARG_MESSAGE_TEXT))
            builder.setCancelable(true)
            // The button only dismisses the fragment and triggers nothing else.
            builder.setPositiveButton(
                arguments?.getString(ARG_CLOSE_BUTTON_TEXT),
                DialogInterface.OnClickListener { _, _ ->
                    dismiss()
                }
            )
            builder.create()
        }

        // With no attached activity there is no context for the builder, so the base
        // DialogFragment dialog is used instead.
        return alert ?: super.onCreateDialog(savedInstanceState)
    }

    companion object {
        /**
         * These keys link newInstance to onCreateDialog, so renaming one side alone loses the
         * text.
         */
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE_TEXT = "message"
        private const val ARG_CLOSE_BUTTON_TEXT = "closeButtonText"

        /**
         * Use this instead of the bare constructor, so the texts are in the arguments before the
         * dialog is created.
         */
        fun newInstance(
            title: String,
            message: String,
            closeButtonText: String
        ): FavoriteContentFailedDialogFragment {
            val fragment = FavoriteContentFailedDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE_TEXT, message)
            args.putString(ARG_CLOSE_BUTTON_TEXT, closeButtonText)
            fragment.arguments = args
            return fragment
        }
    }
}

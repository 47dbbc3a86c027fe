/*
 * A non-cancelable yes/no dialog, built through newInstance, which puts the message and an int
 * push id in the arguments. Either button posts one Bundle to the parent fragment manager under
 * REQUEST_KEY, and parse turns that Bundle back into a result.
 */
package com.seldedex.ma2.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * プッシュ通知から開いた画面の内容が無いとき、その通知の履歴を消すか尋ねる.
 * 答えは "confirmResult" の Fragment Result（[NautilusWithPushIdConfirmDialogResult]）で返る.
 */
class NautilusWithPushIdConfirmDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without this, a back press or an outside tap would dismiss the dialog and no result
        // would be set.
        isCancelable = false
        val pushId = requireArguments().getInt(ARG_PUSH_ID)
        return AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ -> answer(true, pushId) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> answer(false, pushId) }
            .create()
    }

    private fun answer(confirmed: Boolean, pushId: Int) {
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            Bundle().apply {
                putBoolean(NautilusWithPushIdConfirmDialogResult.KEY_CONFIRM_RESULT, confirmed)
                // The int id is sent as a string, so parse reads it with getString; 42 arrives as
                // "42".
                putString(NautilusWithPushIdConfirmDialogResult.KEY_PUSH_ID, pushId.toString())
            }
        )
    }

    companion object {
        const val REQUEST_KEY = "confirmResult"
        private const val ARG_MESSAGE = "message"
        private const val ARG_PUSH_ID = "pushId"

        /**
         * Use this factory: a directly constructed instance has no arguments, and requireArguments
         * would throw.
         */
        fun newInstance(message: String, pushId: Int) = NautilusWithPushIdConfirmDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_MESSAGE, message)
                putInt(ARG_PUSH_ID, pushId)
            }
        }
    }
}

data class NautilusWithPushIdConfirmDialogResult(val confirmResult: Boolean, val pushId: String?) {
    companion object {
        internal const val KEY_CONFIRM_RESULT = "confirm_result"
        internal const val KEY_PUSH_ID = "push_id"

        /**
         * A bundle that lacks the keys parses as false and null.
         */
        fun parse(bundle: Bundle) = NautilusWithPushIdConfirmDialogResult(
            bundle.getBoolean(KEY_CONFIRM_RESULT), bundle.getString(KEY_PUSH_ID)
        )
    }
}

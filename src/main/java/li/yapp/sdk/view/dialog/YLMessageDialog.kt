/*
 * DialogFragment whose message and button labels travel in its arguments, while the positive
 * listener is a plain field set after newInstance. onCreateDialog builds the AlertDialog from the
 * arguments each time it runs.
 */
package li.yapp.sdk.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A message with a positive (and, when its label is not empty, a negative) button. */
class YLMessageDialog : DialogFragment() {
    private var positiveClickListener: (() -> Unit)? = null

    fun setPositiveClickListener(listener: () -> Unit) {
        positiveClickListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ -> positiveClickListener?.invoke() }
        // An absent or empty label gives no negative button; when one is shown, it only closes the
        // dialog.
        args.getString(ARG_NEGATIVE)?.takeIf { it.isNotEmpty() }?.let { builder.setNegativeButton(it, null) }
        return builder.create()
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEGATIVE = "negative"

        @JvmStatic
        fun newInstance(message: String, positive: String, negative: String = "") = YLMessageDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_MESSAGE, message)
                putString(ARG_POSITIVE, positive)
                putString(ARG_NEGATIVE, negative)
            }
        }
    }
}

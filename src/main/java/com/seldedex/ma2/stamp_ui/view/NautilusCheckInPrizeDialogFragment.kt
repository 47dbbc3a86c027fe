/*
 * Shows the prizes won at a check-in as a plain list of titles in an alert dialog, and tells an
 * optional listener when the dialog goes away. The caller builds it with newInstance, which packs
 * the prize fields into parallel array lists in the arguments Bundle. onCreateDialog reads only
 * the titles back, and onDismiss fires the listener after the base class has done its dismiss
 * work.
 */
package com.seldedex.ma2.stamp_ui.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** チェックインで獲得した景品の表示. */
data class NautilusCheckInPrizeForView(val prizeId: Int, val prizeTitle: String, val prizeImage: String?)

/** チェックインで獲得した景品の一覧ダイアログ. 閉じると [CheckInPrizeListener] に知らせる. */
class NautilusCheckInPrizeDialogFragment : DialogFragment() {

    fun interface CheckInPrizeListener {
        fun onClose()
    }

    /**
     * Kept in a plain field, not in the arguments Bundle, so setListener must be called on the
     * very instance that is shown.
     */
    private var listener: CheckInPrizeListener? = null

    fun setListener(listener: CheckInPrizeListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing titles list gives an empty item list instead of a crash. A null item listener
        // means tapping a row does nothing, and the close button's null listener just dismisses.
        val titles = requireArguments().getStringArrayList(ARG_PRIZE_TITLES).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(com.seldedex.ma2.R.string.ma_stampcard_check_in_prize_title)
            .setItems(titles.toTypedArray(), null)
            .setPositiveButton(com.seldedex.ma2.R.string.ma_stampcard_close, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether by the close button, back or a tap outside, and only
        // after super has finished.
        listener?.onClose()
    }

    companion object {
        private const val ARG_PRIZE_IDS = "prize_ids"
        private const val ARG_PRIZE_TITLES = "prize_titles"
        private const val ARG_PRIZE_IMAGES = "prize_images"

        /**
         * The three lists follow the order of prizeList, so index i in each belongs to the same
         * prize; a null prizeImage is stored as a null entry.
         */
        fun newInstance(prizeList: List<NautilusCheckInPrizeForView>) = NautilusCheckInPrizeDialogFragment().apply {
            arguments = Bundle().apply {
                putIntegerArrayList(ARG_PRIZE_IDS, ArrayList(prizeList.map { it.prizeId }))
                putStringArrayList(ARG_PRIZE_TITLES, ArrayList(prizeList.map { it.prizeTitle }))
                putStringArrayList(ARG_PRIZE_IMAGES, ArrayList(prizeList.map { it.prizeImage }))
            }
        }
    }
}

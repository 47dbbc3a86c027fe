package com.seldedex.ma2.custom.view.topIcons

import android.app.AlertDialog
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.viewModel.TopIconsViewerViewModel

internal suspend fun TopIconsViewerViewModel.observeHasFailedMsg(fragment: TopIconsViewerFragment) {
    // There is no drop here, so any true value, including the first one, shows the dialog.
    hasFailedMsgFlow.collect {
        if (it) {
            // メッセージを表示する
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                .setMessage(R.string.line_link_already_canceled_dialog_message)
                .setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                    // The dialog cannot be cancelled, so OK is the only way to close it, and
                    // dismissPopup always runs.
                    fragment.viewModel.dismissPopup()
                }
                .setCancelable(false)
                .show()
        }
    }
}

package com.seldedex.ma2.view

import android.app.AlertDialog
import com.linecorp.linesdk.LineProfile
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.line.LineLinkLPFragment
import com.seldedex.ma2.custom.viewModel.TopViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Starts four independent collectors in the given scope; each one runs until that scope is
 * cancelled.
 */
internal fun TopFragment.observeTopViewModel(scope: CoroutineScope) {
    val topViewModel = viewModel
    scope.launch {
        collectLinkState(topViewModel, this@observeTopViewModel)
    }
    // The first value is the current profile, only later emissions are link results
    scope.launch {
        topViewModel.userProfileFlow.drop(1).collect { profile: LineProfile? ->
            if (profile != null) {
                viewModel.updateLineLinkedDate()
            } else {
                viewModel.showFailedPopup()
            }
        }
    }
    scope.launch {
        topViewModel.hasFailedMsgFlow.collect { hasFailedMsg ->
            if (hasFailedMsg) {
                // A dialog is shown every time the flow emits true. Because it is not cancelable,
                // only OK closes it.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                    .setMessage(R.string.line_link_already_canceled_dialog_message)
                    .setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                        viewModel.dismissPopup()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }
    scope.launch {
        topViewModel.hasCanceledLinkMsgFlow.collect { hasCanceledLinkMsg ->
            if (hasCanceledLinkMsg) {
                AlertDialog.Builder(requireContext())
                    .setTitle("")
                    .setMessage(R.string.line_link_canceled_dialog_message)
                    .setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                        // OK opens the link page and adds it to the back stack, so Back returns
                        // here.
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.home_main_content_view, LineLinkLPFragment())
                            .addToBackStack("MyPage")
                            .commit()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }
}

private suspend fun TopFragment.collectLinkState(viewModel: TopViewModel, fragment: TopFragment) {
    // Every emission re-checks the link state. On success, the completion screen replaces the
    // current content without a back stack entry.
    viewModel.lineLinkState.collect {
        fragment.checkLineLinkState(fragment.homeActivity()) {
            if (it) {
                fragment.parentFragmentManager.beginTransaction()
                    .replace(R.id.home_main_content_view, LineLinkCompleteFragment())
                    .commit()
            } else {
                fragment.parentFragmentManager.beginTransaction()
                    .replace(R.id.home_main_content_view, LineLinkLPFragment())
                    .addToBackStack(BOTTOM_NAV_ID_STRING)
                    .commit()
                // commit only schedules the transaction, so this runs before the link page is
                // actually shown.
                clearHomeViewState()
            }
        }
    }
}

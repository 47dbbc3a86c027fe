package com.seldedex.ma2.custom.view.topIcons

import com.linecorp.linesdk.LineProfile
import com.seldedex.ma2.custom.viewModel.TopIconsViewerViewModel
import kotlinx.coroutines.flow.drop

internal suspend fun TopIconsViewerViewModel.observeUserProfile(fragment: TopIconsViewerFragment) {
    // The first value is skipped. After that, a non-null profile updates the link date and null
    // shows the failure popup.
    userProfileFlow.drop(1).collect { profile: LineProfile? ->
        if (profile != null) {
            fragment.viewModel.updateLineLinkedDate()
        } else {
            fragment.viewModel.showFailedPopup()
        }
    }
}

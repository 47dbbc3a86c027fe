package com.seldedex.ma2.custom.view.topIcons

import com.seldedex.ma2.custom.viewModel.TopIconsViewerViewModel
import kotlinx.coroutines.flow.drop

internal suspend fun TopIconsViewerViewModel.observeCompleteUserAttributeUpdates(fragment: TopIconsViewerFragment) {
    // drop(1) skips the first value, so only later true values trigger a profile refresh.
    completeUserAttributeUpdaterFlow.drop(1).collect {
        if (it) {
            fragment.viewModel.fetchAndUpdateUserProfile()
        }
    }
}

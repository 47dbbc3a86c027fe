package com.seldedex.ma2.custom.view.topIcons

import com.seldedex.ma2.custom.viewModel.TopIconsViewerViewModel

/**
 * Collects the view model's canceled-link-message state for the fragment.
 * The flow never completes, so this only ends by cancellation.
 */
internal suspend fun observeLineViewModel1114(viewModel: TopIconsViewerViewModel, fragment: TopIconsViewerFragment) {

    // A statement added after this call is never reached, because collection only ends by
    // cancellation.
    viewModel.hasCanceledLinkMsgFlow.collect(HasCanceledLinkMsgCollector(fragment))
}

/*
 * Launches a coroutine in the given scope that collects TopViewModel's lineLinkState and, for each
 * emission, calls checkLineLinkState, whose boolean result picks the fragment shown in the home
 * main content view.
 */
package com.seldedex.ma2.view

import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.line.LineLinkLPFragment
import com.seldedex.ma2.custom.viewModel.TopViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun TopFragment.observeTopViewModel(scope: CoroutineScope) {
    val topViewModel = viewModel
    scope.launch {
        collectLinkState(topViewModel, this@observeTopViewModel)
    }
}

private suspend fun TopFragment.collectLinkState(viewModel: TopViewModel, fragment: TopFragment) {
    viewModel.lineLinkState.collect {
        fragment.checkLineLinkState(fragment.homeActivity()) {
            if (it) {
                fragment.parentFragmentManager.beginTransaction()
                    .replace(R.id.home_main_content_view, LineLinkCompleteFragment())
                    .commit()
            } else {
                // Unlike the linked path, this transaction goes on the back stack under
                // BOTTOM_NAV_ID_STRING, so back navigation can undo it; home view state is then
                // cleared.
                fragment.parentFragmentManager.beginTransaction()
                    .replace(R.id.home_main_content_view, LineLinkLPFragment())
                    .addToBackStack(BOTTOM_NAV_ID_STRING)
                    .commit()
                clearHomeViewState()
            }
        }
    }
}

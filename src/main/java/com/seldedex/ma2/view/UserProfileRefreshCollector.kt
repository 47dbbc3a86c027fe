/*
 * Refetches the fragment's user profile through its view model each time true is emitted; false
 * does nothing.
 */
package com.seldedex.ma2.view

import kotlinx.coroutines.flow.FlowCollector

class UserProfileRefreshCollector(
    private val fragment: TopFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) fragment.viewModel.fetchAndUpdateUserProfile()
    }
}

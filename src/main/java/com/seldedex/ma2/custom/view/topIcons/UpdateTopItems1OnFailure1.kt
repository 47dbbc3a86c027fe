package com.seldedex.ma2.custom.view.topIcons

import androidx.core.view.isVisible

/**
 * Hides the menu ad banner while the view still exists.
 */
internal fun TopIconsViewerFragment.updateTopItems1OnFailure1() {
    // If the binding is null, there is no view and this does nothing.
    _binding?.let {
        it.menuAdBannerRecyclerView.isVisible = false
    }
}

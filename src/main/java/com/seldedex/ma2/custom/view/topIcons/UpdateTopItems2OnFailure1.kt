package com.seldedex.ma2.custom.view.topIcons

import androidx.core.view.isVisible

/**
 * Hides the menu ad banner while the view still exists.
 */
internal fun TopIconsViewerFragment.updateTopItems2OnFailure1() {
    // If the binding is null, the banner is left alone and nothing happens.
    _binding?.let {
        it.menuAdBannerRecyclerView.isVisible = false
    }
}

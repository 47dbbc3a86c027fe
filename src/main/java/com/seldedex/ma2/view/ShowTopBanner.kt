/*
 * Works like the other show helpers but suspends, so it must be called from a coroutine.
 */
package com.seldedex.ma2.view

import androidx.core.view.isVisible
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBannerViewActionListener

internal suspend fun TopFragment.showTopBanner(category: BannerCategory, nautilusBannerViewActionListener: NautilusBannerViewActionListener) {
    if (_binding != null) {
        binding.topBanner.isVisible = true
        // The view is made visible before the suspending update runs, and the listener is passed
        // through unchanged.
        updateTopBanner(category, nautilusBannerViewActionListener)
    }
}

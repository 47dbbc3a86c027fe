package com.seldedex.ma2.view

import androidx.core.view.isVisible
import com.seldedex.ma2.banner.Banner

/**
 * Shows topListLayout, then fills it from bannerList; no-op while _binding is null.
 */
internal fun TopFragment.showMenuAdBanner(bannerList: List<Banner>) {
    if (_binding != null) {
        binding.topListLayout.isVisible = true
        updateMenuAdBanner(bannerList)
    }
}

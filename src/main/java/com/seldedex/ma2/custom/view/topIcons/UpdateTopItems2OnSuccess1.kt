package com.seldedex.ma2.custom.view.topIcons

import androidx.core.view.isVisible
import com.seldedex.ma2.banner.Banner

internal fun TopIconsViewerFragment.updateTopItems2OnSuccess1(bannerList: List<Banner>) {

    // If the binding is null, the banner list is dropped and not shown.
    _binding?.let {
        it.menuAdBannerRecyclerView.isVisible = true

        updateMenuAdBanner(bannerList)
    }
}

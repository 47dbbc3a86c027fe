/*
 * Shows the news banner and hands the given banners to updateNewsBanner, but only while the
 * binding exists.
 */
package com.seldedex.ma2.view

import androidx.core.view.isVisible
import com.seldedex.ma2.banner.Banner

internal fun TopFragment.showNewsBanner(bannerList: List<Banner>) {
    if (_binding != null) {
        binding.topNewsBanner.isVisible = true
        updateNewsBanner(bannerList)
    }
}

/*
 * Hides the top banner, list, campaign banner and news banner together, and does nothing once the
 * fragment's view binding is null.
 */
package com.seldedex.ma2.view

import android.view.View

internal class TopItemsHiddenOnFailure(private val fragment: TopFragment) {
    fun run() {
        if (fragment._binding != null) {
            fragment.binding.topBanner.visibility = View.GONE
            fragment.binding.topListLayout.visibility = View.GONE
            fragment.binding.topCampaignBanner.visibility = View.GONE
            fragment.binding.topNewsBanner.visibility = View.GONE
        }
    }
}

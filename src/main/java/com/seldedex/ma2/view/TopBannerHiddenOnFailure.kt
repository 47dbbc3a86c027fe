/*
 * Hides the top banner, but only while the fragment's view binding still exists.
 */
package com.seldedex.ma2.view

import android.view.View

internal class TopBannerHiddenOnFailure(private val fragment: TopFragment) {
    fun run() {
        if (fragment._binding != null) {
            fragment.binding.topBanner.visibility = View.GONE
        }
    }
}

/*
 * Hides the campaign banner, and does nothing once the fragment's binding is null.
 */
package com.seldedex.ma2.view

import androidx.core.view.isVisible

internal fun TopFragment.hideCampaignBanner() {
    if (_binding != null) binding.topCampaignBanner.isVisible = false
}

/*
 * Hides the news banner, and is skipped when the fragment's binding is null.
 */
package com.seldedex.ma2.view

import androidx.core.view.isVisible

internal fun TopFragment.hideNewsBanner() {
    if (_binding != null) binding.topNewsBanner.isVisible = false
}

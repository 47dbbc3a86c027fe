/*
 * Hides the menu list layout, and does nothing once the binding is null.
 */
package com.seldedex.ma2.view

import androidx.core.view.isVisible

internal fun TopFragment.hideMenuAdBanner() {
    if (_binding != null) binding.topListLayout.isVisible = false
}

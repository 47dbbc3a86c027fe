/*
 * Exposes the shared WebView CookieManager, flushed once on first access.
 */
package com.seldedex.ma2.custom.manager

import android.webkit.CookieManager

object WelciaCookieManager {

    /**
     * Cookie Management
     */
    val cookieManager = CookieManager.getInstance().apply { flush() }
}

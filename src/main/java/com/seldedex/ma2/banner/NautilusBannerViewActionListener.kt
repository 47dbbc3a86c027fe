/*
 * Lets the host app handle banner taps; onTap calls the method that matches the banner's link type
 * after logging the tap.
 */
package com.seldedex.ma2.banner

/**
 * バナーのタップ. 外部ブラウザとWebViewのリンクは、true を返すとアプリが処理済みとし、
 * false なら既定の動作（外部ブラウザ／WebViewで開く）になる.
 */
interface NautilusBannerViewActionListener {
    fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink)

    fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean

    fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean
}

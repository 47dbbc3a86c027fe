/*
 * Without a handler, NautilusWebHelper opens WEB_VIEW and CHROME_CUSTOM_TABS the same way.
 */
package com.seldedex.ma2.view.browser

/** URLを開く方法. */
enum class URLBrowseType {
    WEB_VIEW,
    CHROME_CUSTOM_TABS,
    EXTERNAL_APP
}

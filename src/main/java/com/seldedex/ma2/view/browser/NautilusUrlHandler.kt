/*
 * Once set, an implementation receives every NautilusWebHelper.launchUrl call in place of the
 * built-in handling.
 */
package com.seldedex.ma2.view.browser

import android.content.Context
import android.net.Uri

/** アプリが URL の開き方を決める場合に [NautilusWebHelper.setUrlHandler] で渡す. */
interface NautilusUrlHandler {
    fun launchUrl(context: Context, url: Uri, browseType: URLBrowseType)
}

/*
 * Opens a URL in a WebView, a Custom Tab or an external app, according to URLBrowseType. When the
 * URL contains the entry keyword and WAON linkage is on, an encrypted ID is first fetched from
 * WaonPointManager and added as a query parameter. The fetch runs in a coroutine on the main
 * dispatcher before the browser is launched.
 */
package com.seldedex.ma2.custom.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.view.browser.NautilusUrlHandler
import com.seldedex.ma2.view.browser.URLBrowseType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppURLHandler : NautilusUrlHandler {
    override fun launchUrl(context: Context, url: Uri, browseType: URLBrowseType) {
        // URLs without the entry keyword open unchanged in the requested browse type.
        if(!url.toString().contains(context.getString(R.string.entry_key_word))){
            launchUrlBrowseType(context,url, browseType)
        }else if(!WelciaSharedManager(context).waonLinkStatus){
            launchUrlBrowseType(context,url,browseType)
        }else{
            val referenceNumber = WelciaSharedManager(context).referenceNumber
            // With linkage on but no stored reference number, nothing is opened at all.
            if(referenceNumber.isEmpty())
                return

            // The main dispatcher lets the suspend result be used to start activities directly.
            // The fresh Job is not bound to any lifecycle.
            CoroutineScope(Job() + Dispatchers.Main).launch {
                val param=WaonPointManager().getWaonIdEncryptParam(context,false,referenceNumber)

                // On success, the ID and alignment parameters are appended and the URL always
                // opens in a Custom Tab, whatever browseType was. A null or blank result falls
                // back to the original URL and browseType.
                if(!param.isNullOrBlank()) {
                    val url = Uri.parse(url.toString())
                        .buildUpon()
                        .appendQueryParameter(
                            context.getString(R.string.param_id),
                            param)
                        .appendQueryParameter(
                            context.getString(R.string.param_alignment),
                            context.getString(R.string.param_alignment_value))
                        .build()
                    launchUrlBrowseType(context,url, URLBrowseType.CHROME_CUSTOM_TABS)
                } else {
                    launchUrlBrowseType(context,url, browseType)
                }
            }
        }
    }

    private fun launchUrlBrowseType(context: Context, url: Uri, browseType: URLBrowseType) {
        when (browseType) {
            URLBrowseType.WEB_VIEW -> WebContentsUtil().transWebView(
                context,
                url.toString(),
                ""
            )
            URLBrowseType.CHROME_CUSTOM_TABS -> WebContentsUtil().transCustomTabs(
                context,
                url.toString()
            )
            URLBrowseType.EXTERNAL_APP -> {
                val intent = Intent(Intent.ACTION_VIEW, url)
                context.startActivity(intent)
            }
        }
    }
}

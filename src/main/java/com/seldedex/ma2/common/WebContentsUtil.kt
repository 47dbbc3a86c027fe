/*
 * Opens URLs three ways: in a Custom Tab with the page title shown, in WebViewActivity configured
 * through intent extras, or in an external app via NautilusWebHelper when the URL matches a fixed
 * set of string resources. transWebView falls back to a Custom Tab for PDF links, and
 * startExternalBrowser reports whether it took over the URL so the caller can handle it otherwise.
 */
package com.seldedex.ma2.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import com.seldedex.ma2.R
import com.seldedex.ma2.app.WebViewActivity
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

class WebContentsUtil {

    fun transCustomTabs(context: Context, url: String) {
        val builder = CustomTabsIntent.Builder().apply {
            setShowTitle(true)
        }

        val customTabsIntent = builder.build()

        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    fun transWebView(context: Context, url: String, title: String?) {
        // Lowercasing makes "DOC.PDF" match too, but "a.pdf?x=1" does not end in ".pdf" and stays
        // in the WebView.
        if (url.lowercase().endsWith(".pdf")) {
            transCustomTabs(context, url)
            return
        }
        // These extra keys are written as literals here and in getTSiteWebViewIntent, so a rename
        // must change both places.
        context.startActivity(WebViewActivity.createIntent(context).apply {
            putExtra("extra_key_web_view_title", title)
            putExtra("extra_key_web_view_url", url)
            putExtra("extra_key_show_back_key", true)
        })
    }

    /**
     * Builds the intent without starting it, leaving launch to the caller.
     */
    fun getTSiteWebViewIntent(activity: Activity, url: String, title: String?, data: String, isTSite: Boolean): Intent {
        return WebViewActivity.createIntent(activity).apply {
            putExtra("extra_key_web_view_title", title)
            putExtra("extra_key_web_view_url", url)
            putExtra("extra_key_show_back_key", true)
            putExtra("extra_key_post_data", data)
            putExtra("extra_key_show_t_site", isTSite)
        }
    }

    fun startExternalBrowser(context: Context, url: String?): Boolean {

        // filter url
        val filterArray = arrayListOf(
            context.getString(R.string.external_mobile_t_url_1),
            context.getString(R.string.external_mobile_t_url_2),
            context.getString(R.string.external_mobile_t_url_3),
            context.getString(R.string.external_mobile_t_url_4),
            context.getString(R.string.external_coupon_t_url_1),
            context.getString(R.string.external_money_t_url_1),
            context.getString(R.string.external_money_t_url_2),
            context.getString(R.string.external_money_t_url_3),
            context.getString(R.string.external_paypay_url)
        )

        val questionIndex = url!!.indexOf("?")
        val convertedUrl = if (-1 != questionIndex) {
            url.substring(0, questionIndex)
        } else {
            url
        }

        filterArray.forEach {

            // Matching is exact, so a trailing slash differs, yet the launch still receives the
            // original url with its query.
            if (convertedUrl == it) {
                NautilusWebHelper.launchUrl(context, Uri.parse(url), URLBrowseType.EXTERNAL_APP)
                return true
            }
        }
        // False means no filter entry matched and nothing was launched.
        return false
    }
}

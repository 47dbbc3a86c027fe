/*
 * Keeps process-wide state: an optional URL handler and a list of JavaScript interfaces keyed by
 * exposedName. launchUrl defers wholly to the handler when one is set; otherwise it picks Custom
 * Tabs or an ACTION_VIEW intent by browse type.
 */
package com.seldedex.ma2.view.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.in_app_browser.NautilusWebViewJavascriptInterface

/**
 * URLを開く. アプリのハンドラが設定されていればそれに任せ、無ければ種別どおりに開く
 * （WEB_VIEW はこのモジュールに画面が無いので Custom Tabs で開く）.
 */
object NautilusWebHelper {

    private var urlHandler: NautilusUrlHandler? = null

    private val javascriptInterfaces = mutableListOf<NautilusWebViewJavascriptInterface>()

    /** アプリ内ブラウザのWebViewに登録するJavaScriptインターフェース. */
    val registeredJavascriptInterfaces: List<NautilusWebViewJavascriptInterface>
        get() = javascriptInterfaces.toList()

    fun setUrlHandler(handler: NautilusUrlHandler?) {
        urlHandler = handler
    }

    fun addJavascriptInterface(javascriptInterface: NautilusWebViewJavascriptInterface) {
        // Adding an interface with an existing name replaces the old one, so each name appears
        // once and the newest wins.
        javascriptInterfaces.removeAll { it.exposedName == javascriptInterface.exposedName }
        javascriptInterfaces.add(javascriptInterface)
    }

    fun launchUrl(context: Context, url: Uri, browseType: URLBrowseType) {
        urlHandler?.let {
            it.launchUrl(context, url, browseType)
            return
        }
        try {
            when (browseType) {
                URLBrowseType.WEB_VIEW, URLBrowseType.CHROME_CUSTOM_TABS ->
                    CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(context, url)
                // NEW_TASK lets this start from a non-Activity context, such as the application.
                URLBrowseType.EXTERNAL_APP ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the intent, the failure is only logged and the caller is not
            // told.
            Plank.e(e)
        }
    }
}

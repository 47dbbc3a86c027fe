/*
 * Registers the base navigation handlers: one for plain URLs, one for each MA1CompatibleNavigation
 * entry that rewrites the old path into its ma2Path, and then the feature screen routes. The URL
 * and compatibility handlers act on their own and always return null from createIntent, so the
 * caller never has an Intent to start for them.
 */
package com.seldedex.ma2.navigation

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

/**
 * 基盤が定める遷移パスを登録する. URL はアプリ内ブラウザで開き、旧アプリのパスは対応する新しいパスへ
 * 読み替える. 各機能の画面のパスはそれぞれの機能が登録する.
 */
fun addRoutesFromNautilus(application: Application) {
    NautilusNavigation.register(CoreAppNavigation.URL.path, UrlHandler)
    MA1CompatibleNavigation.values().forEach {
        NautilusNavigation.register(it.path, CompatibleHandler(it.ma2Path))
    }
    addFeatureScreenRoutes()
}

private object UrlHandler : NautilusNavigation.Handler {
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        val url = parameters[NautilusNavigation.urlVariableNameKey] ?: return null
        // Only http and https are opened. Any other scheme, or a missing url parameter, returns
        // null and nothing happens.
        if (!url.startsWith("http://") && !url.startsWith("https://")) return null
        // Opened directly in the in-app web view, so nothing is left for the caller to start.
        NautilusWebHelper.launchUrl(context, Uri.parse(url), URLBrowseType.WEB_VIEW)
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment? = null

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
}

/**
 * 旧アプリのパスを [ma2Path] に読み替えて開く（変数は同じ名前で引き継ぐ）.
 */
private class CompatibleHandler(private val ma2Path: String) : NautilusNavigation.Handler {
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        // Navigates again with the rewritten path, so the handler registered for that path does
        // the work.
        NautilusNavigation.navigate(resolve(parameters))
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment? = null

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // Forwards to the new path so the old one gets the same fragment destination.
        NautilusNavigation.addFragmentDestination(navGraphBuilder, ma2Path, destId)
    }

    private fun resolve(parameters: Map<String, String>): String =
        parameters.entries.fold(ma2Path) { path, (name, value) -> path.replace("\${$name}", value) }
}

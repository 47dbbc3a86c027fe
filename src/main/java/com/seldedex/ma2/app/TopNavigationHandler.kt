/*
 * Resolves the top path either to an intent for the main screen or to a fresh home fragment
 * embedded in its content view, ignoring all parameters.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.view.TopFragment

/**
 * "top" の遷移先: メイン画面（既にあればそれを前面に出す）.
 */
class TopNavigationHandler : NautilusNavigation.Handler {
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent =
        MainActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    override fun createFragment(parameters: Map<String, String>): Fragment = TopFragment.newInstance()

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
}

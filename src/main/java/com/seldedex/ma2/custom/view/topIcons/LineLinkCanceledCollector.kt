/*
 * Shows a non-cancelable alert each time the collected flow emits true, and its OK button swaps
 * the home content area to LineLinkLPFragment.
 */
package com.seldedex.ma2.custom.view.topIcons

import android.app.AlertDialog
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.line.LineLinkLPFragment
import kotlinx.coroutines.flow.FlowCollector

internal class LineLinkCanceledCollector(private val fragment: TopIconsViewerFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False emissions do nothing, and every true emission opens a new dialog.
        if (!value) return
        cancelTransition(fragment)
    }

    private fun cancelTransition(fragment: TopIconsViewerFragment) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle("")
            .setMessage(R.string.line_link_canceled_dialog_message)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
                // The transaction is added to the back stack under "MyPage", so Back restores the
                // previous content.
                fragment.parentFragmentManager.beginTransaction()
                    .replace(R.id.home_main_content_view, LineLinkLPFragment())
                    .addToBackStack("MyPage")
                    .commit()
            }
            .setCancelable(false)
            .show()
    }
}

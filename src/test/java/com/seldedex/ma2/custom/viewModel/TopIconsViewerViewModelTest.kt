/*
 * Checks that the top-icon viewer model lists its groups, favourites first, and that the viewer's
 * grid shows and reports those icons. The test stores the favourite icons in shared settings
 * before it builds the model. It then reads the model's `uiList` and checks the header titles,
 * which icons are favourites, and that every icon appears exactly once. Finally it feeds the same
 * items to a `TopIconsViewerAdapter` and binds and clicks one row.
 */
package com.seldedex.ma2.custom.viewModel

import android.widget.FrameLayout
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.adapter.TopIconsViewerAdapter
import com.seldedex.ma2.custom.data.TopIconsEditableUiItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TopIconsViewerViewModelTest {

    @Test
    fun listsTheFavouritesFirstThenEveryOtherGroupWithEachIconOnceAndReportsTheTappedIcon() {
        val app = RuntimeEnvironment.getApplication()
        // The favourites are written before the model is built, so the model's first list already
        // contains them as `SelectedIcon` items in this order.
        WelciaSharedManager(app).topIconList = listOf("faq", "wetan_game")
        val model = TopIconsViewerViewModel(app, app.getString(R.string.line_walcia_channel_id))
        // Runs the main-looper tasks that are still queued, so that `uiList` has a value before
        // `!!` reads it.
        ShadowLooper.idleMainLooper()
        val items = model.uiList.value!!

        val headers = items.filterIsInstance<TopIconsEditableUiItem.Header>().map { it.title }
        assertEquals(listOf("お気に入り", "サービス", "WAON・Vポイント", "情報"), headers)
        assertEquals(
            listOf(TopIconType.FAQ, TopIconType.WETAN_GAME),
            items.filterIsInstance<TopIconsEditableUiItem.SelectedIcon>().map { it.icon }
        )
        val shown = items.mapNotNull {
            when (it) {
                is TopIconsEditableUiItem.SelectedIcon -> it.icon
                is TopIconsEditableUiItem.CandidateIcon -> it.icon
                else -> null
            }
        }
        // The icons are sorted by ordinal and compared as a list, so a missing icon or one listed
        // twice (for example FAQ as a favourite and again as a candidate) changes the length and
        // fails. MORE and ADD are never expected to appear.
        assertEquals(TopIconType.entries - TopIconType.MORE - TopIconType.ADD, shown.sortedBy { it.ordinal })

        // the viewer's grid: headers take a row, an icon row shows its label and reports its icon
        val tapped = mutableListOf<TopIconType>()
        // The adapter starts with no items and gets the model's list through `updateList`. Each
        // tapped icon is added to `tapped`.
        val adapter = TopIconsViewerAdapter(emptyList()) { tapped.add(it) }
        adapter.updateList(items)
        assertEquals(true, adapter.isHeader(0))
        // `indexOf` finds the row by value equality of `CandidateIcon`, so WAON_FAQ must be listed
        // as a candidate and not as a favourite.
        val position = items.indexOf(TopIconsEditableUiItem.CandidateIcon(TopIconType.WAON_FAQ))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        assertEquals(TopIconType.WAON_FAQ.label, holder.itemView.findViewById<TextView>(R.id.iconLabel).text.toString())
        holder.itemView.performClick()
        assertEquals(listOf(TopIconType.WAON_FAQ), tapped)
    }
}

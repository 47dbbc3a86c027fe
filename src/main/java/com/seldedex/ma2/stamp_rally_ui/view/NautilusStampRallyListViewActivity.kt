/*
 * Lists all stamp rallies as two-line rows: the title, then the visited and total spot counts,
 * followed by the nearest distance when there is one. Tapping a row opens the registered detail
 * screen with that rally's id. The location comes through withUserLocation, so the list loads with
 * null unless a subclass implements NautilusLocationProvider.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyRepository
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.StampRallyForView

/** スタンプラリー一覧画面. 現在地が得られれば、各ラリーの最寄りスポットまでの距離も出す. */
open class NautilusStampRallyListViewActivity : AppCompatActivity() {

    /**
     * Replaced with the same list as adapter.rows, so the row index that the click handler
     * receives picks the matching rally.
     */
    private var rallies: List<StampRallyForView> = emptyList()
    /**
     * rallies is read when the row is tapped, not when the adapter is built, so the handler always
     * sees the latest list.
     */
    private val adapter = StampRallyRowAdapter(R.layout.view_stamp_rally_item) { openDetail(rallies[it].id) }
    /**
     * Makes onStart load only the first time, so returning from the detail screen keeps the list
     * as it was.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp_rally_list)
        findViewById<Toolbar>(R.id.toolbar).title = getString(com.seldedex.ma2.R.string.ma_stamprally_list_title)
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(this@NautilusStampRallyListViewActivity)
            adapter = this@NautilusStampRallyListViewActivity.adapter
        }
    }

    override fun onStart() {
        super.onStart()
        if (loaded) return
        loaded = true
        withUserLocation { location ->
            NautilusStampRallyRepository.getStampRallyList(location) { result ->
                val message = findViewById<TextView>(R.id.text_view_message)
                result.onSuccess { list ->
                    rallies = list
                    // A rally with 2 of 5 spots visited and 850 m to the nearest gives the count
                    // text, " / " and "850m".
                    adapter.rows = list.map { rally ->
                        rally.title to listOfNotNull(
                            getString(com.seldedex.ma2.R.string.ma_stamprally_visited_count, rally.visitedCount, rally.spotCount),
                            rally.nearestDistance?.let { formatDistance(it) }
                        ).joinToString(" / ")
                    }
                    // An empty list shows the empty text; otherwise the message is hidden. The
                    // text is set in both cases, but it is seen only when the list is empty.
                    message.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    message.text = getString(com.seldedex.ma2.R.string.ma_stamprally_list_empty)
                }.onFailure {
                    message.visibility = View.VISIBLE
                    message.text = getString(com.seldedex.ma2.R.string.ma_stamprally_load_error)
                }
            }
        }
    }

    /**
     * Does nothing if no detail Activity is registered.
     */
    private fun openDetail(id: Int) {
        NautilusStampRallyUI.getRouter().createIntent(
            this, NautilusStampRallyScreenType.STAMP_RALLY_DETAIL, Bundle().apply { putInt(EXTRA_STAMP_RALLY_ID, id) }
        )?.let { startActivity(it) }
    }
}

/*
 * Lists the stamp cards from NautilusStamp in a RecyclerView, with a state view that shows
 * loading, error or empty content and offers a reload. load marks the state as loading and fetches
 * the list on the shared executor. It then posts back to the main handler to swap the cards field,
 * refresh the adapter and pick the final state. Tapping a row builds detail arguments and asks the
 * configured router for an Intent to start.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView

/** スタンプカード一覧の画面. カードを選ぶと詳細の画面を開く. */
open class NautilusStampCardListViewActivity : AppCompatActivity() {

    /**
     * Replaced only on the main thread, inside load's posted block; the adapter reads it for both
     * the count and binding.
     */
    private var cards: List<StampCard> = emptyList()
    /**
     * Uses one untyped holder, and each bind looks up its views by ID.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_stamp_card_item, parent, false)
        ) {}

        override fun getItemCount() = cards.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val card = cards[position]
            holder.itemView.findViewById<TextView>(R.id.text_view_title).text = card.name
            // Missing counts show as 0; for example, stampCount null and stampMax 10 gives "0 /
            // 10".
            holder.itemView.findViewById<TextView>(R.id.text_view_stamp_num).text =
                "${card.stampCount ?: 0} / ${card.stampMax ?: 0}"
            // The listener captures this row's card, so rebinding a recycled view replaces it.
            holder.itemView.setOnClickListener { openDetail(card.id) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp_card_list)
        findViewById<Toolbar>(R.id.toolbar).title = NautilusStampCardUI.config.listScreenTitle
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(this@NautilusStampCardListViewActivity)
            adapter = this@NautilusStampCardListViewActivity.adapter
        }
        findViewById<NautilusListStateView>(R.id.list_state_view).apply {
            val config = NautilusStampCardUI.config
            // The loading text comes from the detail config entry, while both the error and the
            // empty callbacks rerun load.
            loading(config.detailLoadingText)
            error(config.listLoadErrorTitle, config.listLoadErrorMessage, config.listReloadButtonText) { load() }
            empty(config.listEmptyStateTitle, config.listEmptyStateMessage, config.listEmptyStateShowReloadButton,
                config.listReloadButtonText) { load() }
        }
        load()
    }

    private fun load() {
        val stateView = findViewById<NautilusListStateView>(R.id.list_state_view)
        // Set on the calling thread before the background work starts, so the loading state
        // appears at once.
        stateView.state(ListLoadState.LOADING)
        NautilusApp.executor.execute {
            // runCatching turns any exception from the fetch into a failure result rather than
            // letting it escape on the executor thread.
            val result = runCatching { NautilusStamp.getStampCardList() }
            // The view and adapter updates must happen on the main thread, so the result is posted
            // there.
            NautilusApp.mainHandler.post {
                result.onSuccess {
                    cards = it
                    adapter.notifyDataSetChanged()
                    // A successful but empty result shows the empty state rather than the list.
                    stateView.state(if (it.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED)
                }.onFailure { stateView.state(ListLoadState.ERROR) }
            }
        }
    }

    private fun openDetail(stampCardId: Int) {
        // The router may return null, in which case nothing opens. The list always opens the
        // detail as single, with no push ID.
        NautilusStampCardUI.router.createIntent(
            this, NautilusStampCardScreenType.STAMP_CARD_DETAIL,
            NautilusStampCardDetailNavParams.createBundle(stampCardId, isSingle = true)
        )?.let { startActivity(it) }
    }
}

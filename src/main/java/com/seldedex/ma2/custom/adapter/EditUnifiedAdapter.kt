/*
 * Renders the editable top-icon list, in which a top header, section headers, selected icons, add
 * slots and candidate icons share one RecyclerView. getItemViewType maps each item subtype to a
 * view type. Selected icons, add slots and candidates all use the same icon layout, and
 * IconViewHolder tells them apart by the item's subtype at bind time. Drag reordering calls
 * onItemMove for each step, which swaps entries in the held list in place and notifies the move.
 * onDragFinished then hands that same list to the listener. updateList replaces the whole list,
 * and icon clicks are passed to the listener without changing the list here.
 */
package com.seldedex.ma2.custom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.custom.data.TopIconsEditableUiItem
import java.util.Collections

class EditUnifiedAdapter(
    private var items: MutableList<TopIconsEditableUiItem>,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_TOP_HEADER = 0
        const val TYPE_HEADER = 1
        const val TYPE_SELECTED = 3  // 選択済み・追加ボタン
        const val TYPE_EMPTY = 3
        const val TYPE_CANDIDATE = 4 // 未選択
    }

    interface Listener {
        fun onIconClick(item: TopIconsEditableUiItem)
        fun onListChanged(newItems: List<TopIconsEditableUiItem>)
    }

    override fun getItemViewType(position: Int): Int {
        // SelectedIcon and AddSlot both map to TYPE_SELECTED, so they get the same holder kind as
        // candidates, and only bind decides how each one looks.
        return when (items[position]) {
            is TopIconsEditableUiItem.TopHeader -> TYPE_TOP_HEADER
            is TopIconsEditableUiItem.Header -> TYPE_HEADER
            is TopIconsEditableUiItem.SelectedIcon,
            is TopIconsEditableUiItem.AddSlot -> TYPE_SELECTED

            is TopIconsEditableUiItem.CandidateIcon -> TYPE_CANDIDATE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.item_edit_header, parent, false))
            // Both icon view types inflate the same layout into an IconViewHolder, because the
            // badge, label and alpha are all set later in bind.
            TYPE_SELECTED, TYPE_CANDIDATE -> IconViewHolder(inflater.inflate(R.layout.item_top_icon_button, parent, false))
            TYPE_TOP_HEADER -> {
                TopHeaderViewHolder(inflater.inflate(R.layout.item_edit_top_header, parent, false))
            }
            else -> throw IllegalArgumentException("Unknown viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderViewHolder -> {
                // If the item at this position is not a Header, nothing is bound and the holder
                // keeps whatever it showed before.
                if (item is TopIconsEditableUiItem.Header) holder.bind(item)
            }
            is IconViewHolder -> {
                // No type check here: IconViewHolder.bind takes any item and ignores the subtypes
                // it does not handle.
                holder.bind(item, listener)
            }

            is TopHeaderViewHolder -> {
                if (item is TopIconsEditableUiItem.TopHeader) holder.bind(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun onItemMove(fromPosition: Int, toPosition: Int):Boolean {
        // A move onto a header or top header returns false without touching the list or notifying
        // the view.
        if (items[toPosition] is TopIconsEditableUiItem.Header || items[toPosition] is TopIconsEditableUiItem.TopHeader) return false

        // Adjacent swaps carry the dragged item one step at a time. From 2 to 5 this swaps (2,3),
        // (3,4) and (4,5), so the item lands at 5 and the old items at 3 to 5 each move up one.
        // From 5 to 2 it swaps (5,4), (4,3) and (3,2).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) Collections.swap(items, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1) Collections.swap(items, i, i - 1)
        }
        // This is notified only after the list has been reordered, so the view's positions match
        // the data.
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    fun onDragFinished() {
        // This passes the adapter's own mutable list rather than a copy, so later moves or updates
        // change what the listener holds.
        listener.onListChanged(items)
    }

    fun updateList(newList: List<TopIconsEditableUiItem>) {
        // Copying into a new mutable list lets onItemMove swap entries without altering the
        // caller's list.
        items = newList.toMutableList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    /**
     * Only SelectedIcon entries are counted, and AddSlot placeholders are excluded.
     */
    fun getSelectedCount(): Int = items.count { it is TopIconsEditableUiItem.SelectedIcon }

    // ---- ViewHolders ----
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.headerTitle)
        private val messageView: TextView = view.findViewById(R.id.headerMessage)
        fun bind(item: TopIconsEditableUiItem.Header) {
            titleView.text = item.title
            messageView.text = item.message
        }
    }

    class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.iconImage)
        private val label: TextView = view.findViewById(R.id.iconLabel)
        private val badge: ImageView = view.findViewById(R.id.badgeImage)
        private val context = view.context

        fun bind(item: TopIconsEditableUiItem, listener: Listener) {
            when (item) {
                is TopIconsEditableUiItem.SelectedIcon -> {
                    label.text = item.icon.label
                    // getIdentifier looks up the drawable by name at run time and returns 0 when
                    // none exists. In that case the image is left unchanged, so a recycled view
                    // may still show a previous icon.
                    val resId = context.resources.getIdentifier(item.icon.imageName, "drawable", context.packageName)
                    if (resId != 0) image.setImageResource(resId)
                    // Alpha is reset to full because a reused holder may last have shown an
                    // AddSlot at 0.5.
                    image.alpha = 1.0f
                    // 選択済み（下: ー）
                    badge.visibility = View.VISIBLE
                    badge.setImageResource(R.drawable.minus_icon)
                }
                is TopIconsEditableUiItem.CandidateIcon -> {
                    label.text = item.icon.label
                    val resId = context.resources.getIdentifier(item.icon.imageName, "drawable", context.packageName)
                    if (resId != 0) image.setImageResource(resId)
                    image.alpha = 1.0f
                    // 未選択（下: ＋）
                    badge.visibility = View.VISIBLE
                    badge.setImageResource(R.drawable.plus_icon)
                }
                is TopIconsEditableUiItem.AddSlot -> {
                    label.text = TopIconType.ADD.label
                    val resId = context.resources.getIdentifier(TopIconType.ADD.imageName,"drawable", context.packageName)
                    if (resId != 0) image.setImageResource(resId)
                    image.alpha = 0.5f
                    // The badge is hidden only for add slots. The other branches set it back to
                    // VISIBLE when the holder is reused.
                    badge.visibility = View.GONE
                }
                else -> {}
            }

            // The click listener is attached for every item passed in, including subtypes handled
            // by the empty branch.
            itemView.setOnClickListener { listener.onIconClick(item) }
        }
    }

    class TopHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.headerTitle)
        /**
         * The item's contents are not used, and the title is always the same fixed text.
         */
        fun bind(item: TopIconsEditableUiItem.TopHeader) {
            // タイトルセット
            titleView.text = "お気に入りの機能を編集する"
        }
    }
}

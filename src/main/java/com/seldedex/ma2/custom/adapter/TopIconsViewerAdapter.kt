/*
 * Shows a read-only list of top icons grouped under headers in a RecyclerView. getItemViewType
 * maps each TopIconsEditableUiItem to one of two view types, and onCreateViewHolder inflates a
 * header or icon layout from that type. onBindViewHolder then fills the holder and wires a tap on
 * an icon row to onIconClick with that icon's TopIconType. updateList swaps the whole backing list
 * and redraws every row.
 */
package com.seldedex.ma2.custom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.R
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.custom.data.TopIconsEditableUiItem

/**
 * items is replaced only through updateList; onIconClick receives the TopIconType of a tapped
 * SelectedIcon or CandidateIcon row, never a header.
 */
class TopIconsViewerAdapter(
    private var items: List<TopIconsEditableUiItem>,
    private val onIconClick: (TopIconType) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ICON = 1
    }

    /**
     * Any item that is not a Header, whether SelectedIcon or CandidateIcon, maps to TYPE_ICON, so
     * both icon kinds share one layout and one holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is TopIconsEditableUiItem.Header -> TYPE_HEADER
            else -> TYPE_ICON
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.item_edit_header, parent, false))
        } else {
            // Viewer用レイアウトを使用
            ViewerIconViewHolder(inflater.inflate(R.layout.item_top_icon_button, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        
        // If the item does not match the holder kind, each branch returns without binding, and the
        // row keeps whatever it showed before.
        when (holder) {
            is HeaderViewHolder -> holder.bind(item as? TopIconsEditableUiItem.Header ?: return)
            is ViewerIconViewHolder -> {
                val icon = when (item) {
                    is TopIconsEditableUiItem.SelectedIcon -> item.icon
                    is TopIconsEditableUiItem.CandidateIcon -> item.icon
                    else -> return
                }
                holder.bind(icon, onIconClick)
            }
        }
    }

    override fun getItemCount(): Int = items.size
    /**
     * Indexes items directly through getItemViewType, so position must lie in 0 until
     * getItemCount().
     */
    fun isHeader(position: Int): Boolean = getItemViewType(position) == TYPE_HEADER

    fun updateList(newList: List<TopIconsEditableUiItem>) {
        this.items = newList
        // No diff is computed between the old and new lists, so every visible row is rebound.
        notifyDataSetChanged()
    }

    // --- Header ---
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.headerTitle)
        /**
         * Nullable because the layout may lack headerMessage; when present, bind hides it, so
         * headers show only the title.
         */
        private val messageView: TextView? = view.findViewById(R.id.headerMessage)

        fun bind(item: TopIconsEditableUiItem.Header) {
            titleView.text = item.title
            messageView?.visibility = View.GONE
        }
    }

    // --- Viewer Icon (Non-Editable) ---
    class ViewerIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.iconImage)
        private val label: TextView = view.findViewById(R.id.iconLabel)
        /**
         * Nullable like headerMessage; bind hides it when present.
         */
        private val badge: ImageView? = view.findViewById(R.id.badgeImage)
        private val context: Context = view.context

        fun bind(icon: TopIconType, onClick: (TopIconType) -> Unit) {
            label.text = icon.label
            
            // 画像読み込み
            val drawableId = context.resources.getIdentifier(
                icon.imageName, "drawable", context.packageName
            )
            if (drawableId != 0) {
                image.setImageResource(drawableId)
            }

            // Viewerモードではバッジを非表示
            badge?.visibility = View.GONE

            // Viewerモードでは全て通常表示 (alpha 1.0f)
            image.alpha = 1.0f
            
            // クリック処理
            itemView.setOnClickListener {
                onClick(icon)
            }
        }
    }
}

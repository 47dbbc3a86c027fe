/*
 * Shows one button per TopIconType followed by a trailing "see all" button, all built from the
 * same icon layout. Every tap goes through one onClick callback, and the trailing button reports
 * TopIconType.MORE. submitList swaps in a new list and redraws every cell.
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

class TopIconAdapter(
    private var icons: List<TopIconType>,
    private val onClick: (TopIconType) -> Unit
) : RecyclerView.Adapter<TopIconAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iconImage)
        val label: TextView = view.findViewById(R.id.iconLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_top_icon_button, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        // Only position icons.size fails this check, because the item count is one more than the
        // list size.
        if (position < icons.size) {
            // 通常の要素
            val icon = icons[position]
            holder.label.text = icon.label

            val resId =
                context.resources.getIdentifier(icon.imageName, "drawable", context.packageName)
            // When no drawable matches the name, the image is left unchanged, so a recycled holder
            // may still show an earlier icon.
            if (resId != 0) {
                holder.image.setImageResource(resId)
            }

            holder.itemView.setOnClickListener {
                onClick(icon)
            }
        } else {
            // 最後に「すべて見る」ボタンを追加
            holder.label.text = "すべて見る"
            holder.image.setImageResource(R.drawable.more_icon)
            holder.itemView.setOnClickListener {
                // The trailing cell has no entry in icons, so it reports MORE through the same
                // callback used by the normal icons.
                onClick(TopIconType.MORE)
            }
        }
    }

    /**
     * The extra one is the trailing "see all" cell, so an empty list still shows one button.
     */
    override fun getItemCount() = icons.size + 1

    fun submitList(newIcons: List<TopIconType>) {
        icons = newIcons
        // The stored reference is replaced and all cells are rebound, because no diff between the
        // old and new lists is computed.
        notifyDataSetChanged()
    }
}

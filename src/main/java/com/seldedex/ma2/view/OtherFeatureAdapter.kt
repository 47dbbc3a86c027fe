/*
 * A RecyclerView adapter for a menu list with one header row type and one data row type, each
 * chosen from the item's itemType. Header rows show the registered member ID with a copy button
 * when the Welcia link flag is set; otherwise they show text with a tappable link that calls
 * linkClickListener. Data rows are identified by comparing their title with string resources. The
 * mobile T, WAON and member-info rows are shown as active and clickable only when the matching
 * link state in WelciaSharedManager allows it, while all other rows are always active. Link states
 * are read on every bind, so the list must be rebound after those states change for the rows to
 * update.
 */
package com.seldedex.ma2.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.common.OtherFeature
import com.seldedex.ma2.common.OtherFeatureItemType
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.extenstions.addLinkedSpan

internal class OtherFeatureAdapter(
        private val featureList: List<OtherFeature>,
        val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when the header link is tapped, so it can be assigned after the adapter is attached.
     */
    var linkClickListener: (() -> Unit)? = null

    /**
     * Every itemType other than HEADER_ITEM is rendered as a data row.
     */
    override fun getItemViewType(position: Int): Int {
        val featureItem = featureList[position]
        return if (featureItem.itemType == OtherFeatureItemType.HEADER_ITEM) {
            OtherFeatureItemType.HEADER_ITEM.ordinal
        } else {
            OtherFeatureItemType.DATA_ITEM.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Every other view type falls through to the data row layout.
        if (viewType == OtherFeatureItemType.HEADER_ITEM.ordinal) {
            val adapterLayout = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_other_feature_header, parent, false)
            return headerViewHolder(adapterLayout)
        }

        val adapterLayout = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_other_feature, parent, false)
        return dataViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = featureList[position]

        // ヘッダー情報の場合
        if (getItemViewType(position) == OtherFeatureItemType.HEADER_ITEM.ordinal) {
            holder as headerViewHolder
            holder.dataView.text = item.dataString
            // A new WelciaSharedManager is created on each bind, so the current stored state is
            // read each time.
            if (context.let { WelciaSharedManager(it).welciaLinkStatus }) {
                val memberId = WelciaSharedManager(context).registeredWelciaId
                holder.registeredMemberIdText.text = "：" + memberId
                // Copies the bare ID, without the "：" prefix shown in the text.
                holder.registeredMemberIdImage.setOnClickListener { copyClipboard(this.context, memberId) }
                // Both layouts are set in each branch because recycled holders keep the visibility
                // from their previous bind.
                holder.registeredMemberIdLayout.visibility = View.VISIBLE
                holder.unregisteredMemberIdLayout.visibility = View.GONE
            } else {
                // The link callback forwards to linkClickListener at tap time, so a null listener
                // makes the tap do nothing.
                holder.unregisteredMemberIdText.addLinkedSpan(
                        original = context.getString(R.string.unregistered_member_id_text),
                        linkedText = context.getString(R.string.unregistered_member_id_linked_text),
                        color = ContextCompat.getColor(context, R.color.linked_text_color),
                        isUnderlineText = true,
                        listener = { linkClickListener?.invoke()}
                )
                holder.registeredMemberIdLayout.visibility = View.GONE
                holder.unregisteredMemberIdLayout.visibility = View.VISIBLE
            }
            return
        }

        // その他項目情報の場合
        holder as dataViewHolder
        holder.titleView.text = item.title
        // Clears any listener left by a previous item on this recycled holder, so inactive rows
        // are not clickable.
        holder.itemView.setOnClickListener(null)

        // Rows are matched by their display text against localized strings. A title that no longer
        // matches its resource falls into the always-active branch at the end.
        if (item.title == context.resources.getString(R.string.mobile_t_delink)) {
            // モバイルＴ連携状態
            when (WelciaSharedManager(context).tLinkStatus) {
                // These four statuses count as linked; any other status greys out the row and
                // leaves it without a click listener.
                TCardLinkStatus.LinkTCard,
                TCardLinkStatus.LinkNetTCard,
                TCardLinkStatus.LinkTCardTPointError,
                TCardLinkStatus.LinkTCardTMoneyError -> {
                    holder.titleView.setTextColor(context.getColor(R.color.other_menu_text_active))
                    holder.itemView.setOnClickListener { item.listener.invoke() }
                }
                else -> holder.titleView.setTextColor(context.getColor(R.color.other_menu_text_inactive))
            }

        } else if (item.title == context.resources.getString(R.string.waon_delink)) {
            //電子マネーWAON連携状態
            if (!context.let { WelciaSharedManager(it).waonLinkStatus }) {
                holder.titleView.setTextColor(context.getColor(R.color.other_menu_text_inactive))
            } else {
                holder.titleView.setTextColor(context.getColor(R.color.other_menu_text_active))
                holder.itemView.setOnClickListener { item.listener.invoke() }
            }
        } else if (item.title == context.resources.getString(R.string.reload_welcia_member_info)) {
            // わたしの情報更新がActiveかどうか
            if (!context.let { WelciaSharedManager(it).welciaLinkStatus }) {
                holder.titleView.setTextColor(context.getColor(R.color.other_menu_text_inactive))
            } else {
                holder.titleView.setTextColor(context.getColor(R.color.other_menu_text_active))
                holder.itemView.setOnClickListener { item.listener.invoke() }
            }
        } else {
            // Rows without a link condition are always active.
            holder.titleView.setTextColor(context.getColor(R.color.other_menu_text_active))
            holder.itemView.setOnClickListener { item.listener.invoke() }
        }


    }

    override fun getItemCount(): Int = featureList.size

    /**
     * Caches the data row's views so binding does not repeat the lookups.
     */
    internal class dataViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.item_other_feature_text)
        val imageView: ImageView = view.findViewById(R.id.item_other_feature_arrow)
    }

    /**
     * Caches the header views. Both member ID layouts are kept because binding shows one and hides
     * the other.
     */
    internal class headerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.item_title_text)
        val dataView: TextView = view.findViewById(R.id.item_data_text)
        val registeredMemberIdLayout: View = view.findViewById(R.id.registered_member_id_layout)
        val registeredMemberIdText: TextView = view.findViewById(R.id.registered_member_id_text)
        val registeredMemberIdImage: ImageView = view.findViewById(R.id.registered_member_id_image)
        val unregisteredMemberIdLayout: View = view.findViewById(R.id.unregistered_member_id_layout)
        val unregisteredMemberIdText: TextView = view.findViewById(R.id.unregistered_member_id_text)
    }

    /**
     * Replaces the system clipboard's primary clip with the text as plain text, using an empty
     * label.
     */
    private fun copyClipboard(context: Context, copyText: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", copyText)
        clipboard.setPrimaryClip(clip)
    }
}

/*
 * Shows banners followed by one trailing button cell. Positions 0 to items.size - 1 are banners,
 * and position items.size is the button, so the count is always one more than the number of
 * banners. Cell widths are fixed when each view is created, using the values given to the
 * constructor. Each banner image is loaded asynchronously through Coil, and taps are reported
 * through the banner and button callbacks.
 */
package com.seldedex.ma2.custom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.banner.Banner

class TopBannerAdapter(
    private val items: List<Banner>,
    private val bannerWidth: Int,
    private val buttonWidth: Int,
    private val onBannerClick: (Banner) -> Unit,
    private val onButtonClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_BUTTON = 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 banners, positions 0 to 2 are banners and position 3 is the button. An empty list
        // yields only the button.
        return if (position == items.size) TYPE_BUTTON else TYPE_BANNER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == TYPE_BANNER) {
            // バナーのレイアウトを動的に設定
            val view = inflater.inflate(R.layout.item_top_banner, parent, false)
            // バナーの幅を設定
            val layoutParams = view.layoutParams
            // The width is set once at creation from bannerWidth, and the height stays as the
            // layout defines it.
            layoutParams.width = bannerWidth
            view.layoutParams = layoutParams
            BannerViewHolder(view)
        } else {
            // ボタンレイアウトを動的に設定
            val view = inflater.inflate(R.layout.item_top_icon_button, parent, false)
            // ボタンの幅を設定
            val layoutParams = view.layoutParams
            layoutParams.width = buttonWidth
            // The button takes the given width and stretches to the parent's full height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutParams
            ButtonViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the position, so the casts depend on
        // onCreateViewHolder having paired each type with its holder.
        if (getItemViewType(position) == TYPE_BANNER) {
            val bannerHolder = holder as BannerViewHolder
            val banner = items[position]
            val imageView = bannerHolder.imageView
            val loader = Coil.imageLoader(imageView.context)
            // The request is tied to this image view with a crossfade, and enqueue loads it in the
            // background rather than blocking the bind.
            val request = ImageRequest.Builder(imageView.context)
                .data(banner.imagePath)
                .target(imageView)
                .crossfade(true)
                .build()
            loader.enqueue(request)
            // The banner is captured at bind time, so a tap reports the item this holder currently
            // shows.
            bannerHolder.itemView.setOnClickListener {
                onBannerClick(banner)
            }
        } else {
            val buttonHolder = holder as ButtonViewHolder
            // The button cell always shows a fixed "see all" label and the more icon.
            buttonHolder.iconLabel.text = "すべて見る"
            buttonHolder.iconImage.setImageResource(R.drawable.more_icon)
            buttonHolder.itemView.setOnClickListener {
                onButtonClick()
            }
        }
    }

    override fun getItemCount(): Int = items.size + 1

    // バナー用ViewHolder
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
    }

    // ボタン用ViewHolder（既存のitem_top_icon_buttonを使用）
    class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconLabel: TextView = view.findViewById(R.id.iconLabel)
        val iconImage: ImageView = view.findViewById(R.id.iconImage)
    }
}

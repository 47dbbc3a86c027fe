/*
 * Lays out a strip of banners as fixed-width cards whose images Coil loads from each Banner's
 * imagePath. onCreateViewHolder forces every card to bannerWidth. onBindViewHolder sets the gap
 * after each card, starts the image load and passes a tapped Banner to onBannerClick.
 */
package com.seldedex.ma2.custom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.seldedex.ma2.R
import com.seldedex.ma2.banner.Banner

class WideBannerAdapter(
    private val items: List<Banner>,
    private val bannerWidth: Int,
    private val bannerSpacing: Int,
    private val onBannerClick: (Banner) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wide_banner, parent, false)
        // Inflating with parent yields layout params, so the width can be overwritten before the
        // view is attached.
        val params = view.layoutParams
        params.width = bannerWidth
        view.layoutParams = params
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView item params extend MarginLayoutParams, so the cast holds. The margin is
        // recomputed on every bind because a recycled view can move between the last and other
        // positions: with 3 items, positions 0 and 1 get bannerSpacing and position 2 gets 0,
        // leaving no trailing gap.
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (position == items.size - 1) {
            params.rightMargin = 0
        } else {
            params.rightMargin = bannerSpacing
        }
        holder.itemView.layoutParams = params

        // Safe cast target because onCreateViewHolder only creates BannerViewHolder.
        val bannerHolder = holder as BannerViewHolder
        val banner = items[position]
        val imageView = bannerHolder.imageView
        // Coil runs the request asynchronously and writes the result into imageView when done,
        // fading it in because crossfade is on.
        val loader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(banner.imagePath)
            .target(imageView)
            .crossfade(true)
            .build()
        loader.enqueue(request)
        
        bannerHolder.itemView.setOnClickListener {
            onBannerClick(banner)
        }
    }

    override fun getItemCount(): Int = items.size
}

/*
 * Provides two banner views, a horizontal pager and a vertical list, which share loading,
 * impression logging and tap handling through an abstract base. The base inflates the given
 * layout, and each subclass connects the shared BannerAdapter to its pager or list.
 * setCurrentBannerCategory loads the category's banners in the background. On success it replaces
 * the adapter's list in one step and logs every loaded banner as an impression.
 */
package com.seldedex.ma2.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.load

/** カテゴリのバナーを表示する View の共通部分: 読み込み、表示の記録、タップ. */
abstract class NautilusBannerView(
    context: Context,
    attrs: AttributeSet?,
    layout: Int,
    /** ページ送りでは各バナーが枠いっぱいに広がる. */
    private val fillPage: Boolean
) : FrameLayout(context, attrs) {

    /**
     * Read when a banner is tapped, not when it is bound, so setting it later still applies to
     * banners already shown.
     */
    private var listener: NautilusBannerViewActionListener? = null
    protected val adapter = BannerAdapter()

    init {
        LayoutInflater.from(context).inflate(layout, this, true)
    }

    fun setBannerActionListener(listener: NautilusBannerViewActionListener?) {
        this.listener = listener
    }

    /** [category] のバナーを読み込んで表示する. */
    fun setCurrentBannerCategory(category: BannerCategory) {
        // A category without an id loads nothing and leaves the current banners in place.
        val id = category.categoryId ?: return
        NautilusBanner.getBannerList(id, object : NautilusBanner.BannerListResponseListener {
            override fun onSuccess(result: List<Banner>) {
                adapter.banners = result
                onBannersShown(result)
            }

            // Failures are ignored, so the previous banners stay visible.
            override fun onApiProcessFailure(error: BannerApiError) = Unit
            override fun onFailure(exception: Exception) = Unit
        })
    }

    /**
     * Logs every banner in the list at load time, whether or not it has scrolled into view.
     */
    protected open fun onBannersShown(banners: List<Banner>) {
        banners.forEach { NautilusBanner.logAction(it, "impression") }
    }

    val bannerCount: Int get() = adapter.itemCount

    inner class BannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var banners: List<Banner> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_banner_item, parent, false).apply {
                // ViewPager2 requires its pages to fill it, so the carousel uses MATCH_PARENT,
                // while the list sizes each item to its content.
                layoutParams.height = if (fillPage) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        ) {}

        override fun getItemCount() = banners.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val banner = banners[position]
            holder.itemView.findViewById<ImageView>(R.id.item_image).apply {
                contentDescription = banner.bannerManageTitle
                load(banner.imagePath) { placeholder(R.drawable.ma_banner_placeholder_image) }
            }
            // This context is the banner view's own, since the adapter is an inner class.
            holder.itemView.setOnClickListener { NautilusBanner.onTap(context, banner, listener) }
        }
    }
}

/** 横にめくるバナーと、何枚目かの表示. */
class NautilusBannerCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NautilusBannerView(context, attrs, R.layout.view_banner_carousel, fillPage = true) {

    private val pager: ViewPager2 = findViewById(R.id.pager)
    private val indicator: TextView = findViewById(R.id.page_indicator)

    init {
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = showPosition(position)
        })
    }

    override fun onBannersShown(banners: List<Banner>) {
        super.onBannersShown(banners)
        // Sets the counter for the current page once the new banners are in the adapter.
        showPosition(pager.currentItem)
    }

    private fun showPosition(position: Int) {
        // Shows the one-based position over the total, so page 0 of 3 reads "1 / 3"; with zero or
        // one banner the counter is blank.
        indicator.text = if (adapter.itemCount > 1) "${position + 1} / ${adapter.itemCount}" else ""
    }
}

/** 縦に並ぶバナー. */
class NautilusBannerListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NautilusBannerView(context, attrs, R.layout.view_banner_list, fillPage = false) {

    init {
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NautilusBannerListView.adapter
        }
    }
}

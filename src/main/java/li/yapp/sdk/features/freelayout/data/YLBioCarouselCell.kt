/*
 * Models a horizontal carousel cell that holds other free-layout cells, along with the scroll and
 * subscription state its view uses. create builds it from a JSON entry: it parses the inner cells
 * through YLBioEntityParser and maps the integer flags to booleans and a gravity. Setting callback
 * pushes the same object down into every inner cell. scrollListener records where the carousel is
 * scrolled to, and stops auto-scroll when the user drags it. itemTouchListener turns off the
 * enclosing ViewPager2's swiping between a press and its release.
 */
package li.yapp.sdk.features.freelayout.data

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.disposables.Disposable
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.findParentByClass
import li.yapp.sdk.features.freelayout.view.YLBioAdapter
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

data class YLBioCarouselCell(
    override var widthFraction: Float,
    val verticalAlignment: Int,
    override val cellAppearance: CellAppearance,
    val backgroundImageUrl: String,
    val isBackgroundImageRepeat: Boolean,
    val cells: List<YLBioCell>,
    val isLoop: Boolean,
    val isPaging: Boolean,
    var isAutoScroll: Boolean,
    val autoScrollTimeInterval: Int
) : YLBioCell {

    /**
     * The carousel itself shows no content, so these inherited content fields are fixed as empty,
     * zero or null.
     */
    override val imageUrl: String = ""
    override val videoUrl: String = ""
    override val videoType: String = ""
    override val imageCornerRadius = 0.0f
    override val isVideoLoop = false
    override val title: Text? = null
    override val accessory: Accessory? = null
    override val body: Text? = null
    override val link: YLLink? = null
    override val border: Border? = null

    // True while this carousel has disabled user input on the enclosing ViewPager2
    var pagerInputLocked = false

    /**
     * Disposes the subscription only if it is still live, then clears the field, so a second call
     * does nothing.
     */
    fun dispose() {
        autoScrollDisposable?.let {
            if (!it.isDisposed) {
                autoScrollDisposable?.dispose()
            }
        }
        autoScrollDisposable = null
    }

    override val itemViewType: Int
        get() = R.layout.cell_bio_carousel

    /**
     * A non-null value must implement every inner cell's callback interface, or the cast throws. Nested
     * carousels pass it on recursively.
     */
    var callback: YLBioCarouselViewModelCallback? = null
        set(value) {
            field = value
            // Inner cells of any other type keep their callback unchanged.
            cells.forEach {
                when (it) {
                    is YLBioNormalCell -> it.callback = value as YLBioNormalCell.YLBioNormalViewModelCallback?
                    is YLBioDividedCell -> it.callback = value as YLBioDividedCell.YLBioDividedViewModelCallback?
                    is YLBioSearchBarCell -> it.callback = value as YLBioSearchBarCell.YLBioSearchBarViewModelCallback?
                    is YLBioCarouselCell -> it.callback = value
                }
            }
        }

    var adapter: YLBioAdapter? = null

    /**
     * The first visible inner item's index and its left offset in pixels, as last recorded by
     * scrollListener.
     */
    var scrollPosition = 0
    var scrollOffset = 0

    /**
     * Cleared by dispose; scrollListener disposes it on a drag but leaves the reference in place.
     */
    var autoScrollDisposable: Disposable? = null

    val scrollListener: RecyclerView.OnScrollListener = object :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                // A user drag sets isAutoScroll to false on this object and stops the running
                // timer; nothing in this class turns it back on.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    isAutoScroll = false
                    autoScrollDisposable?.dispose()
                }
                else -> {
                    /* no-op */
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // With no children there is nothing to measure, so the saved position resets to the
            // start.
            if (recyclerView.childCount <= 0) {
                scrollOffset = 0
                scrollPosition = 0
                return
            }

            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val firstVisiblePosition = manager.findFirstVisibleItemPosition()

            val firstChild = recyclerView.getChildAt(0)
            // Zero or negative: how far the first child has moved left past the padding.
            val offset = firstChild.left - recyclerView.paddingLeft

            // Scrolled exactly to the start (position 0, offset 0) leaves the saved values
            // untouched.
            if (firstVisiblePosition > 0 || firstVisiblePosition == 0 && offset != 0) {
                val lastPosition = manager.findLastCompletelyVisibleItemPosition()
                // With no adapter the threshold is -1, so last is always true, because the
                // returned position is never below -1.
                val last = lastPosition >= (adapter?.itemCount ?: 0) - 1

                // When paging and looping and the last item isn't fully shown, store a whole item
                // with zero offset. Example: width 300, offset -100 gives 200 >= 150, so the first
                // visible item is kept; offset -200 gives 100, so the next item is stored.
                if (isPaging && isLoop && !last) {
                    // Snap to the item that shows at least half of its width
                    val isOverHalf = offset + firstChild.width >= firstChild.width / 2

                    scrollOffset = 0
                    scrollPosition = if (isOverHalf) {
                        firstVisiblePosition
                    } else {
                        firstVisiblePosition + 1
                    }
                } else {
                    // Otherwise keep the exact pixel offset of the first visible item.
                    scrollOffset = offset
                    scrollPosition = firstVisiblePosition
                }
            }
        }
    }

    val itemTouchListener =
        object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val vp = rv.findParentByClass(ViewPager2::class) as? ViewPager2
                        // Only disables the pager if it was enabled, and remembers that, so
                        // release re-enables only what this carousel turned off.
                        if (vp?.isUserInputEnabled == true) {
                            pagerInputLocked = true
                            vp?.isUserInputEnabled = false
                        }
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        if (pagerInputLocked) {
                            pagerInputLocked = false
                            (rv.findParentByClass(ViewPager2::class) as? ViewPager2)?.isUserInputEnabled = true
                        }
                    }
                }
                // Never intercepts, so the RecyclerView still gets every touch and scrolls
                // normally.
                return false
            }
        }

    interface YLBioCarouselViewModelCallback : YLBioCallback {
        fun redirect(link: YLLink)
    }

    companion object {
        const val TAG = "YLBioCarouselCell"

        fun create(
            context: Context,
            entry: YLBioJSON.Entry,
            searchBarHistoryRepository: YLSearchBarHistoryRepository
        ): YLBioCarouselCell {

            // Empty when the entry has no background color; it is used only as a fallback below.
            val backgroundColor = entry.appearance.background?.color ?: ""

            // A null result from the parser becomes an empty carousel.
            val innerCells = YLBioEntityParser
                .makeCommonList(context, entry.entry, searchBarHistoryRepository) ?: emptyList()

            // Unknown values fall back to centered, the same as 0.
            val verticalAlignment = when (entry.appearance.verticalAlign) {
                0 -> Gravity.CENTER_VERTICAL
                1 -> Gravity.TOP
                2 -> Gravity.BOTTOM
                else -> Gravity.CENTER_VERTICAL
            }

            val cellAppearance = CellAppearance.create(entry).let {
                // Applies only when CellAppearance left the color at 0; Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                if (it.backgroundColor == 0 && backgroundColor.isNotEmpty()) {
                    it.copy(backgroundColor = Color.parseColor(backgroundColor))
                } else {
                    it
                }
            }

            // JSON flags are integers and only 1 counts as true; widthFraction defaults to 1.0,
            // the full width.
            return YLBioCarouselCell(
                widthFraction = entry.categoryAppearance?.widthFraction ?: 1.0f,
                verticalAlignment = verticalAlignment,
                cellAppearance = cellAppearance,
                backgroundImageUrl = entry.appearance.background?.image?.src ?: "",
                isBackgroundImageRepeat = entry.appearance.background?.repeat == 1,
                cells = innerCells,
                isLoop = entry.appearance.loop == 1,
                isPaging = entry.appearance.paging == 1,
                isAutoScroll = entry.appearance.autoScroll == 1,
                autoScrollTimeInterval = entry.appearance.autoScrollTimeInterval
            )
        }
    }
}

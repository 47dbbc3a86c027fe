/*
 * Lays out search tag cells in a grid built from horizontal rows, each weighted to hold tagColumns
 * cells of equal width. initView inflates one cell per tag, binds its data before attaching the
 * shared listener, and appends each row to the tags container once it fills or the list ends.
 * clearAll later unselects every cell it created.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.LinearLayoutCompat

import coil.ImageLoader

import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.databinding.ViewShopSearchTagGridBinding

class NautilusShopSearchTagGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewShopSearchTagGridBinding.inflate(
        LayoutInflater.from(context), this
    )
    /**
     * Every cell created by initView, across all calls, so clearAll can reach them without walking
     * the rows.
     */
    private val tagViewList = mutableListOf<NautilusShopSearchTagCellView>()

    fun initView(
        imageLoader: ImageLoader,
        shopSearchTagList: List<ShopSearchTagForView>,
        tagColumns: Int,
        onTagSelectChangedListener: NautilusShopSearchTagCellView.OnTagSelectChangeListener
    ) {
        val searchTagCellRes =
            if (tagColumns == 2) R.layout.view_shop_search_tag_cell_2columns else R.layout.view_shop_search_tag_cell_3columns
        var tagsCellLayout = initTagsCellLayout(tagColumns)
        shopSearchTagList.forEachIndexed { index, shopSearchTagForView ->
            val searchTagCell = LayoutInflater.from(context).inflate(
                searchTagCellRes,
                binding.viewTags,
                false
            ) as NautilusShopSearchTagCellView
            // Replaces whatever tagGroupId the cell read from its attributes with the tag's parent
            // id.
            searchTagCell.tagGroupId = shopSearchTagForView.parentTagId
            // Width 0 with weight 1 inside a row whose weightSum equals tagColumns gives each cell
            // one column's share, even in a short final row.
            searchTagCell.layoutParams =
                LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F)
            searchTagCell.setShopSearchTag(
                shopSearchTagForView,
                imageLoader
            )
            // Attached after setShopSearchTag, so the initial setSelected from binding does not
            // reach the listener.
            searchTagCell.setOnTagSelectChangeListener(
                onTagSelectChangedListener
            )
            tagsCellLayout.addView(searchTagCell)
            tagViewList.add(searchTagCell)
            // Closes a row when it is full or at the last tag: with 5 tags and 3 columns, rows
            // close at indices 2 and 4, the second holding two cells and leaving a third of its
            // width empty. An empty list adds no rows.
            if ((index + 1) % tagColumns == 0 || index == shopSearchTagList.lastIndex) {
                binding.viewTags.addView(tagsCellLayout)
                tagsCellLayout = initTagsCellLayout(tagColumns)
            }
        }
    }

    private fun initTagsCellLayout(tagColumns: Int): LinearLayoutCompat {
        val linearLayoutCompat =
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A fixed weightSum keeps each cell at 1/tagColumns of the row instead of
                // stretching fewer cells to fill it.
                weightSum = tagColumns.toFloat()
            }
        return linearLayoutCompat
    }

    fun clearAll() {
        // Goes through the cell's setSelected override, so the listener is called for every cell,
        // already-unselected ones included.
        tagViewList.forEach { it.isSelected = false }
    }
}

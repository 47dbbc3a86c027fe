/*
 * A selectable tag cell: it picks one of two inner layouts from a styled columns attribute, shows
 * a tag's name and an optional icon loaded with Coil, and reflects selection through the card
 * border and a check mark. Taps on the inner container flip selection, which both restyles the
 * card and reports to the listener. setShopSearchTag supplies the tag that setSelected and toggle
 * read back and write to, so it normally comes before any selection change.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import coil.ImageLoader
import coil.request.ImageRequest

import com.google.android.material.card.MaterialCardView
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.tools.logging.Plank

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.ceil

class NautilusShopSearchTagCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Runs on the main dispatcher so the loaded drawable can be applied to the ImageView inside
     * the coroutine without switching threads.
     */
    private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)

    private val containerTagView: ConstraintLayout
    private val cardView: MaterialCardView
    private val iconView: ImageView
    private val searchTagNameView: TextView
    private val checkMark: ImageView

    /**
     * Set only by setShopSearchTag; setSelected reads it whenever a listener is attached, so a tag
     * must be bound before selection changes on a cell that has a listener.
     */
    private lateinit var shopSearchTag: ShopSearchTagForView

    private val columns: Int
    /**
     * Read from the tagGroupId styled attribute (default 0) in init, and public so a parent can
     * overwrite it after inflation.
     */
    var tagGroupId: Int = 0

    private var listener: OnTagSelectChangeListener? = null

    /**
     * The listener hears every call, including ones that repeat the current state, before the
     * border is restyled. Widths are whole pixels rounded up: at density 2.75, selected gives
     * ceil(5.5) = 6 px and unselected ceil(2.75) = 3 px.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        listener?.onSelectChanged(shopSearchTag.parentTagId, shopSearchTag, selected)
        if (selected) {
            cardView.strokeColor = ResourcesCompat.getColor(
                cardView.context.resources,
                R.color.maShopSearchTagBorderColorSelected,
                null
            )
            cardView.strokeWidth = ceil(2 * cardView.context.resources.displayMetrics.density).toInt()
            checkMark.visibility = View.VISIBLE
        } else {
            cardView.strokeColor = ResourcesCompat.getColor(
                cardView.context.resources,
                R.color.maShopSearchTagBorderColorNotSelected,
                null
            )
            cardView.strokeWidth = ceil(1 * cardView.context.resources.displayMetrics.density).toInt()
            // INVISIBLE rather than GONE keeps the check mark's space, so the layout does not
            // shift when selection flips.
            checkMark.visibility = View.INVISIBLE
        }
    }

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.NautilusShopSearchTagCellView, 0, 0
        ).apply {
            try {
                // Defaults to 3 when the attribute is absent; only exactly 2 selects the first
                // layout below, any other value the second.
                columns = getInteger(R.styleable.NautilusShopSearchTagCellView_columns, 3)
            } finally {
                recycle()
            }
        }
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.NautilusShopSearchTagCellView, 0, 0
        ).apply {
            try {
                tagGroupId = getInteger(R.styleable.NautilusShopSearchTagCellView_tagGroupId, 0)
            } finally {
                recycle()
            }
        }
        Plank.e("columns:$columns tagGroupId:$tagGroupId")
        if (columns == 2) {
            View.inflate(context, R.layout.view_shop_search_tag_cell1, this)
        } else {
            View.inflate(context, R.layout.view_shop_search_tag_cell2, this)
        }
        containerTagView = findViewById(R.id.container_tag_view)
        cardView = findViewById(R.id.card_view)
        iconView = findViewById(R.id.image_view_icon)
        searchTagNameView = findViewById(R.id.text_view_name)
        checkMark = findViewById(R.id.image_view_check_mark)

        // toggle flips selection and writes it back to the tag; callOnClick then forwards the tap
        // to any click listener set on this cell view itself.
        containerTagView.setOnClickListener {
            toggle()
            callOnClick()
        }
        // Both start hidden: the icon until a drawable loads, the check mark until setSelected
        // makes it visible or invisible.
        iconView.visibility = View.GONE
        checkMark.visibility = View.GONE
    }

    private fun toggle() {
        this.setSelected(!this.isSelected)
        // Lets a tap before any tag is bound still flip the visuals without writing to an unbound
        // tag.
        if (::shopSearchTag.isInitialized) {
            shopSearchTag.selected = this.isSelected
        }
    }

    fun setShopSearchTag(tag: ShopSearchTagForView, imageLoader: ImageLoader) {
        this.shopSearchTag = tag
        // Applies the stored selection, which also notifies a listener if one is already attached.
        this.setSelected(shopSearchTag.selected)
        searchTagNameView.text = shopSearchTag.tagName
        loadImageScope.launch {
            val drawable =
                shopSearchTag.imagePath?.let {
                    val request = ImageRequest.Builder(context).data(it).build()
                    val result = imageLoader.execute(request)
                    return@let result.drawable
                }
            iconView.setImageDrawable(drawable)
            iconView.visibility = if (drawable != null) View.VISIBLE else View.GONE
        }
    }

    fun setOnTagSelectChangeListener(listener: OnTagSelectChangeListener) {
        this.listener = listener
    }

    interface OnTagSelectChangeListener {
        fun onSelectChanged(parentTagId: Int, childTag: ShopSearchTagForView, selected: Boolean)
    }
}

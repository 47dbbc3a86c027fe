/*
 * A GridLayout that rebuilds one ImageView per stamp on every setStamp call, choosing among four
 * drawables by the collected and last flags. Each view's activated flag records whether its stamp
 * was collected. collectedCount counts those flags back from the children, so it reflects the last
 * setStamp call and not stampList.
 */
package com.seldedex.ma2.stamp_ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import com.seldedex.ma2.stamp_ui.R

/** スタンプの枠を [numColumns] 列に並べる. 押されたスタンプと押されていない枠、最後の枠で絵が違う. */
class StampCardGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GridLayout(context, attrs) {

    var numColumns: Int
        get() = columnCount
        set(value) {
            // GridLayout needs at least one column, so zero or negative values become 1.
            columnCount = value.coerceAtLeast(1)
        }

    var stampList: List<MaStampCardInterfaces.MaStampInterface> = emptyList()

    /** [stamps] を描く. [animate] と [isCheckInUpdate] は押したばかりのスタンプを強調するときに使う. */
    fun setStamp(
        stamps: List<MaStampCardInterfaces.MaStampInterface>,
        animate: Boolean,
        isCheckInUpdate: Boolean,
        fitWidth: Boolean
    ) {
        // The old views are removed first, so repeated calls replace the grid instead of appending
        // to it.
        removeAllViews()
        stamps.forEach { stamp ->
            addView(ImageView(context).apply {
                setImageResource(
                    when {
                        stamp.isCollected && stamp.isLast -> R.drawable.ma_stampcard_detail_collected_stamp_last
                        stamp.isCollected -> R.drawable.ma_stampcard_detail_collected_stamp_normal
                        stamp.isLast -> R.drawable.ma_stampcard_detail_non_collected_stamp_last
                        else -> R.drawable.ma_stampcard_detail_non_collected_stamp_normal
                    }
                )
                // Stored on the view itself so that collectedCount can read it later.
                isActivated = stamp.isCollected
            })
        }
    }

    /** 押されたスタンプの数. */
    val collectedCount: Int get() = (0 until childCount).count { getChildAt(it).isActivated }
}

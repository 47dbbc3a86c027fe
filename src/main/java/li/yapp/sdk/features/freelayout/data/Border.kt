/*
 * Builds an immutable border from an entry's category appearance, falling back to zero widths and
 * a transparent colour for each field that is missing or too short.
 */
package li.yapp.sdk.features.freelayout.data

import android.graphics.Color
import android.graphics.Rect
import androidx.annotation.ColorInt
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

data class Border(
        val width: Rect = Rect(),
        @ColorInt
        val color: Int = Color.TRANSPARENT
) {
    companion object {
        fun create(entry: YLBioJSON.Entry): Border {
            return Border(
                    entry.categoryAppearance?.borderWidth?.takeIf { 4 <= it.size }?.let {
                        // The first four values become left, top, right and bottom; extra values
                        // are ignored, and fewer than four give an all-zero Rect.
                        Rect( it[0], it[1], it[2], it[3] )
                    } ?: Rect(),
                    entry.categoryAppearance?.borderColor ?: Color.TRANSPARENT
            )
        }
    }
}

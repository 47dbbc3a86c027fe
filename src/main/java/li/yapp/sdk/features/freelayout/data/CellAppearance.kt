/*
 * Turns an entry's category appearance into cell styling: background colour, padding, margin,
 * corner radius and elevation. Each missing field falls back to its own default, so partial data
 * still yields a usable value.
 */
package li.yapp.sdk.features.freelayout.data

import android.graphics.Color
import android.graphics.Rect
import androidx.annotation.ColorInt
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

data class CellAppearance(
        @ColorInt
        val backgroundColor: Int = Color.TRANSPARENT,
        val padding: Rect = Rect(),
        val margin: Rect = Rect(),
        val cornerRadius: Float = 0f,
        val elevation: Int = 0
) {
    companion object {
        fun create( entry: YLBioJSON.Entry ): CellAppearance {
            // The corner radius is divided by 100 and then halved, so a raw 40 becomes 0.2; a
            // missing radius gives 0.
            return CellAppearance(
                    entry.categoryAppearance?.backgroundColor ?: Color.TRANSPARENT,
                    entry.categoryAppearance?.padding?.takeIf { 4 <= it.size }?.let {
                        // Padding and margin each need at least four values, read as left, top,
                        // right, bottom; otherwise they become an all-zero Rect.
                        Rect( it[0], it[1], it[2], it[3] )
                    } ?: Rect(),
                    entry.categoryAppearance?.margin?.takeIf { 4 <= it.size }?.let{
                        Rect( it[0], it[1], it[2], it[3] )
                    } ?: Rect(),
                    (entry.categoryAppearance?.cellCornerRadius?.div(100f) ?: 0f) * 0.5f,
                    entry.categoryAppearance?.cellElevation ?: 0
            )
        }
    }
}

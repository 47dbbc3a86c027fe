/*
 * Builds the title and body text of an entry, each with its own string, size, style, colour and
 * gravity. Every field falls back to a default when missing. Sizes are stored in pixels after
 * conversion from sp, so they depend on the DisplayMetrics passed in. The view visibility is
 * derived from whether the string is empty.
 */
package li.yapp.sdk.features.freelayout.data

import android.graphics.Color
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

data class Text constructor(
        val string: String = "",
        val size: Float,
        val style: Int = Typeface.NORMAL,
        @ColorInt
        val color: Int = Color.BLACK,
        val gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL
) {
    /**
     * A null title or summary becomes an empty string in the factories, so it also resolves to
     * GONE here.
     */
    val visibility = if (string.isEmpty()) View.GONE else View.VISIBLE

    companion object {
        /**
         * The title reads the entry title and the text* appearance fields, defaulting to 15sp, for
         * example 30px when scaledDensity is 2.
         */
        fun createAsTitle(metrics: DisplayMetrics, entry: YLBioJSON.Entry): Text {
            return Text(
                    string = entry.title ?: "",
                    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, entry.categoryAppearance?.textFontSize ?: 15f, metrics),
                    style = entry.categoryAppearance?.textFontStyle ?: Typeface.NORMAL,
                    color = entry.categoryAppearance?.textColor ?: Color.BLACK,
                    gravity = entry.categoryAppearance?.textGravity ?: ( Gravity.START or Gravity.CENTER_VERTICAL )
            )
        }
        /**
         * The body mirrors the title but reads the summary and the detailText* fields, defaulting
         * to 13sp.
         */
        fun createAsBody(metrics: DisplayMetrics, entry: YLBioJSON.Entry): Text {
            return Text(
                    string = entry.summary ?: "",
                    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, entry.categoryAppearance?.detailTextFontSize ?: 13f, metrics),
                    style = entry.categoryAppearance?.detailTextFontStyle ?: Typeface.NORMAL,
                    color = entry.categoryAppearance?.detailTextColor ?: Color.BLACK,
                    gravity = entry.categoryAppearance?.detailTextGravity ?: ( Gravity.START or Gravity.CENTER_VERTICAL )
            )
        }
    }
}

/*
 * Holds display values a screen reads after parse: the density from the context and a font size
 * from the categories. Callers or subclasses set the colours through the setters.
 */
package li.yapp.sdk.model.gson

import android.content.Context
import android.graphics.Color

/** The appearance a feed's categories set ("…#!/appearance?<key>"), with the screen's density. */
open class YLBaseParsedCategory {
    var density = 1f
        private set
    var defaultFontSize = DEFAULT_FONT_SIZE
        private set
    var titleColor = Color.BLACK
        private set
    var defaultTextColor = Color.BLACK
        private set

    fun setTitleColor(color: Int) { titleColor = color }
    fun setDefaultTextColor(color: Int) { defaultTextColor = color }

    open fun parse(context: Context, categories: YLCategoryList) {
        density = context.resources.displayMetrics.density
        // A missing or non-numeric value keeps DEFAULT_FONT_SIZE, or the size from an earlier
        // parse.
        categories.getCategoryAppearance(context, "font-size")?.toFloatOrNull()?.let { defaultFontSize = it }
    }

    companion object {
        const val DEFAULT_FONT_SIZE = 14f
    }
}
